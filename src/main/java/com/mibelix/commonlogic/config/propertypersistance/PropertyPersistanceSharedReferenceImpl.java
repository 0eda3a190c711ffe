/*
 * Stores properties through the SharedPreferencesConfig singleton, filing keys given without a
 * category under "default".
 */
package com.mibelix.commonlogic.config.propertypersistance;

import com.mibelix.foundation.config.SharedPreferencesConfig;

class PropertyPersistanceSharedReferenceImpl implements IPropertyPersistanceEngine{

    protected static final String DEFAULT_CATEGORY = "default";

    @Override
    public String getString(String key, String defaultValue) {
        // A key read here and the same key read with category "default" refer to the same entry.
        return getString(DEFAULT_CATEGORY, key, defaultValue);
    }
    @Override
    public String getString(String category, String key, String defaultValue) {
        return SharedPreferencesConfig.getInstance().getString(category, key, defaultValue);
    }

    @Override
    public boolean setString(String key, String value) {
        return setString(DEFAULT_CATEGORY, key, value);
    }
    @Override
    public boolean setString(String category, String key, String value) {
    	// Returns whatever SharedPreferencesConfig reports for the write.
    	return SharedPreferencesConfig.getInstance().setString(category, key, value);
    }
}
