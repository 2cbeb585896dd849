// Stand-in for the Aliyun one-key login SDK's TokenRet (com.mobile.auth.gatewayauth, vendor AAR,
// not on Maven Central): a result JSON string read back into code, msg and token.
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRet {
    private String code;
    private String msg;
    private String token;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    /** null when json is null or not a JSON object. */
    public static TokenRet fromJson(String json) {
        if (json == null) return null;
        try {
            JSONObject o = new JSONObject(json);
            TokenRet ret = new TokenRet();
            ret.code = o.optString("code", null);
            ret.msg = o.optString("msg", null);
            ret.token = o.optString("token", null);
            return ret;
        } catch (JSONException e) {
            return null;
        }
    }

    public String toJsonString() {
        JSONObject o = new JSONObject();
        try {
            o.put("code", code);
            o.put("msg", msg);
            if (token != null) o.put("token", token);
        } catch (JSONException ignored) {
        }
        return o.toString();
    }

    public static TokenRet of(String code, String msg) {
        TokenRet ret = new TokenRet();
        ret.code = code;
        ret.msg = msg;
        return ret;
    }
}
