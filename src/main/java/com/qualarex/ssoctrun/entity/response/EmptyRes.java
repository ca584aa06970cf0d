/*
 * Declares no fields or methods; instances carry no data but are Serializable.
 */
package com.qualarex.ssoctrun.entity.response;

import java.io.Serializable;

public class EmptyRes implements Serializable {

}
