/*
 * Stand-in for the cocos2d-x Lua binding (org.cocos2dx.lib.Cocos2dxLuaJavaBridge): the Lua VM is
 * not here. A message handed to a Lua function is kept, in order, and printed, so that a run or a
 * test can read what the Lua side received.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

    public static final List<String> RECEIVED = new ArrayList<String>();

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        RECEIVED.add(value);
        System.out.println("Lua(" + luaFunctionId + ") <- " + value);
        return 0;
    }
}
