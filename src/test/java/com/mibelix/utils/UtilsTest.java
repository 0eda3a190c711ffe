/*
 * Checks the defaults JsonUtil's getters give for missing, null and mistyped keys, that
 * unparseable or non-object text yields null, and how StringUtil.replaceVariables fills ${name}
 * placeholders from a map.
 */
package com.mibelix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 应用依赖的com.mibelix.utils规则：JSON缺键与坏输入，配置文件的${name}变量 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void jsonMissingOrNullKeysGiveDefaults() throws Exception {
        JSONObject json = new JSONObject("{\"name\":\"pcb\",\"nick\":null,\"count\":\"7\",\"list\":[1]}");

        assertEquals("pcb", JsonUtil.getString(json, "name"));
        // An explicit JSON null reads as an empty string, the same as an absent key.
        assertEquals("", JsonUtil.getString(json, "nick"));
        assertEquals("", JsonUtil.getString(json, "absent"));
        // A numeric string is expected to convert, so "7" gives 7; a null object gives 0 without
        // an explicit default.
        assertEquals(7, JsonUtil.getInt(json, "count"));
        assertEquals(-1, JsonUtil.getInt(json, "absent", -1));
        assertEquals(0, JsonUtil.getInt(null, "count"));
        assertNull(JsonUtil.getJsonObject(json, "absent"));
        // Mistyped values give null: list holds an array, so getJsonObject returns null, and name
        // holds a string, so getJsonArray does too.
        assertNull(JsonUtil.getJsonObject(json, "list"));
        assertNull(JsonUtil.getJsonArray(json, "name"));
        // Index 5 is past the one-element array, so the string getter falls back to an empty
        // string.
        assertEquals("", JsonUtil.getString(JsonUtil.getJsonArray(json, "list"), 5));
    }

    @Test
    public void badJsonTextGivesNull() {
        assertNull(JsonUtil.getJsonObjectFromString("{\"result\":"));
        assertNull(JsonUtil.getJsonObjectFromString("[1,2]"));
        assertNull(JsonUtil.getJsonObjectFromString(""));
        assertNull(JsonUtil.getJsonObjectFromString(null));
        assertEquals("success", JsonUtil.getString(JsonUtil.getJsonObjectFromString("{\"result\":\"success\"}"), "result"));
    }

    @Test
    public void configVariablesAreReplacedAndUnknownOnesKept() {
        Map<String, String> values = new HashMap<String, String>();
        values.put("hostname", "www.service-host.example");
        values.put("port", "18080");
        values.put("api_url_prefix", "http://$x\\y/");

        assertEquals("http://www.service-host.example:18080/api/${unknown}",
                StringUtil.replaceVariables("http://${hostname}:${port}/api/${unknown}", values));
        // 值中的$和\原样代入
        assertEquals("http://$x\\y/api/Login", StringUtil.replaceVariables("${api_url_prefix}api/Login", values));
        // Only the ${name} form is replaced; a bare $name or {name} is left as written.
        assertEquals("$hostname {port}", StringUtil.replaceVariables("$hostname {port}", values));
    }
}
