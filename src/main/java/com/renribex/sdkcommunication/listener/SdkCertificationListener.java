/*
 * Implementations receive the outcome of the real-name certification step.
 */
package com.renribex.sdkcommunication.listener;

/**
 * Real-name certification outcome: success with the age, failure with a message, or put off.
 */
public interface SdkCertificationListener {
    void certificationSucess(int age, String msg);

    void certificationFail(String msg);

    void certificationLate();
}
