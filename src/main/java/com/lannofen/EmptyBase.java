package com.lannofen;

/**
 * 空对象
 */
public class EmptyBase {
}
