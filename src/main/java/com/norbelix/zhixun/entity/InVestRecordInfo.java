/*
 * Declares an empty entity class with no fields or methods.
 */
package com.norbelix.zhixun.entity;

public class InVestRecordInfo {
}
