/*
 * Plain holder for the down and up coordinates of one tap.
 */
package com.valretix.core.bean;

/**
 * 一次点击按下和抬起的坐标
 */
public class MotionEventWrapper {

    public float downX;
    public float downY;
    public float upX;
    public float upY;
}
