package com.mibelix.commonlogic.config.propertypersistance;

/**
 * Reads and writes string properties by key, optionally within a category; the two-argument forms
 * leave the category to the implementation.
 */
public interface IPropertyPersistanceEngine {
	String getString(String key, String defaultValue);
    String getString(String category, String key, String defaultValue);
    boolean setString(String key, String value);
    boolean setString(String category, String key, String value);
}
