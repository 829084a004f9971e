/*
 * The three real-name states a user can be in.
 */
package gank.com.andriodgamesdk.enumcommon;

/**
 * Real-name state of a user: not certified, certified minor, certified adult.
 */
public enum StateCertification {
    UNCERT, TEEN, ADULT
}
