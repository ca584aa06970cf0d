package com.qualarex.ssoctrun.entity.response;

import java.io.Serializable;

/**
 * A carousel (api/Carousels).
 */
public class CarouselsRes implements Serializable {
}
