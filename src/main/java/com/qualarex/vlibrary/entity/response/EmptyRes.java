/*
 * Serializable class with no fields, so its instances carry no data.
 */
package com.qualarex.vlibrary.entity.response;

import java.io.Serializable;

public class EmptyRes implements Serializable {
}
