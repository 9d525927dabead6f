/*
 * Empty Serializable class with no fields or methods.
 */
package com.lordefen.tx.bean;

import java.io.Serializable;

public class Amor implements Serializable {
}
