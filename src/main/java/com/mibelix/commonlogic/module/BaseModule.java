/*
 * Serializable root for modules; each subclass supplies a cacheKey() string that identifies it.
 */
package com.mibelix.commonlogic.module;

import java.io.Serializable;

public abstract class BaseModule implements Serializable {

	private static final long serialVersionUID = 5021785295550224553L;

	public abstract String cacheKey();

}
