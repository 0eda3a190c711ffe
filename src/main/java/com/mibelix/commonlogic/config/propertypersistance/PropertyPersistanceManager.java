/*
 * Hands out one lazily created, process-wide property engine backed by shared preferences; the
 * private constructor keeps the class from being instantiated.
 */
package com.mibelix.commonlogic.config.propertypersistance;

/**
 * 持久化保存一些属性变量，在程序重启以后继续存活。
 */
public class PropertyPersistanceManager {

    private static IPropertyPersistanceEngine instance = null;

    private PropertyPersistanceManager() {
    }

    public synchronized static IPropertyPersistanceEngine getInstance() {
        if (instance == null) {
            instance = new PropertyPersistanceSharedReferenceImpl();
        }
        return instance;
    }

}
