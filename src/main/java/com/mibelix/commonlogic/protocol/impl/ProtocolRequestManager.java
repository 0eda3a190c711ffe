/*
 * Lazily creates a single ProtocolRequestEngineImpl and returns it as the IProtocolRequestEngine.
 * getEngine is synchronized, so concurrent first calls cannot build two engines.
 */
package com.mibelix.commonlogic.protocol.impl;

import com.mibelix.commonlogic.protocol.IProtocolRequestEngine;

// 协议请求引擎的单例入口
public final  class ProtocolRequestManager 
{
    private ProtocolRequestManager()
    {
        
    }
    
    
    public static synchronized IProtocolRequestEngine getEngine()
    {
        if (mInstance == null)
        {
            mInstance = new ProtocolRequestEngineImpl();
        }
        return mInstance;
    }
    
    
	static IProtocolRequestEngine mInstance = null;
    
}
