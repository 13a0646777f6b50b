// Stand-in for the channel game SDK (plain, no network).
package cn.gundam.sdk.shell.param;

import java.util.HashMap;
import java.util.Map;

public class SDKParams {
    private final Map<String, Object> map = new HashMap<String, Object>();

    public void put(String key, Object value) {
        map.put(key, value);
    }

    public void putAll(Map<String, Object> values) {
        map.putAll(values);
    }

    public Object get(String key) {
        return map.get(key);
    }
}
