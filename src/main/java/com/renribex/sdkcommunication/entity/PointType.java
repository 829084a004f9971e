/*
 * Lists tracking points, each with an explicit integer code from 1 to 16 in declaration order, so
 * each value currently equals ordinal() + 1.
 */
package com.renribex.sdkcommunication.entity;

public enum  PointType {
    TYPE_SDK(1),
    TYPE_PERMISSION_FILE_AGREE(2),
    TYPE_PERMISSION_FILE_DISAGREE(3),
    TYPE_PERMISSION_PHONE_AGREE(4),
    TYPE_PERMISSION_PHONE_DISAGREE(5),
    TYPE_PAGE_LOGIN_ONECLICK(6),
    TYPE_LOGIN_ONECLICK_SUCCESS(7),
    TYPE_REALNAME_LOGIN_ONECLICK(8),
    TYPE_PAGE_LOGIN_SENDCODE(9),
    TYPE_PAGE_SENDCODE(10),
    TYPE_LOGIN_SENDCODE_SUCCESS(11),
    TYPE_REALNAME_SENDCODE(12),
    TYPE_PAGE_LOGIN_ACCOUNT(13),
    TYPE_LOGIN_ACCOUNT_SUCCESS(14),
    TYPE_REALNAME_SUCCESS(15),
    TYPE_LOGIN_AUTO_SUCCESS(16) ;

    PointType(int value) {
        this.value = value;
    }

    /**
     * Each code is set in its constant's declaration, so reordering constants keeps the codes,
     * whereas ordinal() would shift.
     */
    public int value;

}
