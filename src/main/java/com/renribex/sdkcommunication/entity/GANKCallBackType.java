/*
 * Pairs two callback kinds with fixed integer codes 1 and 2.
 */
package com.renribex.sdkcommunication.entity;

public enum GANKCallBackType {

    TYPE_Activation(1),
    TYPE_Register(2);

    public int value;
    GANKCallBackType(int value) {
        this.value = value;
    }
}
