package com.qualarex.ssoctrun.entity.response;

import java.io.Serializable;

/**
 * The reply to a registration; nothing of it is read.
 */
public class RegisterBean implements Serializable {
}
