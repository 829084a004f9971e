/*
 * Builds the content object the privacy dialog shows for a protocol type. obtain maps each type
 * constant to a factory that marks the result opened and sets its name to the type. The first and
 * user types load HTML text with getString from classpath resources under /assets. The policy and
 * third types get empty content.
 */
package com.jalrania.nws.api.privacysupport;

import com.jalrania.nws.api.ApiAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 隐私协议内容,可定制必要的字段
 *
 */
public class ProtocolResult {
    private boolean opened;//是否展开
    private String content;//协议内容(HTML)
    private List<ProtocolInfo> protocolList;//提供用户查看的各类子协议
    private String name;

    /**
     * A type outside the four constants returns null, and a null type throws NullPointerException
     * from the string switch.
     */
    public static ProtocolResult obtain(String type) {
        switch (type) {
            case ProtocolInfo.TYPE_FIRST:
                return obtainFirst();
            case ProtocolInfo.TYPE_USER:
                return obtainUser();
            case ProtocolInfo.TYPE_POLICY:
                return obtainPolicy();
            case ProtocolInfo.TYPE_THIRD:
                return obtainThirdSDK();
            default:
                return null;
        }
    }

    private static ProtocolResult obtainFirst() {
        // The lookup goes through the class of ApiAdapter's context object. The leading slash
        // makes the path absolute from that class loader's root, so the file must be packaged at
        // assets/privacy_first.html.
        String privacy_first = getString(ApiAdapter.getContext().getClass().getResourceAsStream("/assets/privacy_first.html"));

        ProtocolResult info = new ProtocolResult();
        info.setOpened(true);
        // Setting the name to the type is what lets PrivacyDialog store consent under the key
        // Privacy.check reads.
        info.setName(ProtocolInfo.TYPE_FIRST);
        info.setContent(privacy_first);
        return info;
    }

    private static ProtocolResult obtainUser() {

        String privacy_user = getString(ApiAdapter.getContext().getClass().getResourceAsStream("/assets/privacy_user.html"));

        ProtocolResult info = new ProtocolResult();
        info.setOpened(true);
        info.setName(ProtocolInfo.TYPE_USER);
        info.setContent(privacy_user);
        return info;
    }

    private static ProtocolResult obtainPolicy() {
        ProtocolResult info = new ProtocolResult();
        info.setOpened(true);
        info.setName(ProtocolInfo.TYPE_POLICY);
        info.setContent("");
        return info;
    }

    private static ProtocolResult obtainThirdSDK() {
        ProtocolResult info = new ProtocolResult();
        info.setOpened(true);
        info.setName(ProtocolInfo.TYPE_THIRD);
        info.setContent("");
        return info;
    }

    //从输入流中按行读取文本
    public static String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;

        // The reader uses the platform default charset, which is UTF-8 on Android.
        inputStreamReader = new InputStreamReader(inputStream);
        reader = new BufferedReader(inputStreamReader);

        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                // Each line gains "\n", so "a\r\nb" becomes "a\nb\n" and an empty stream gives "".
                // On a read error the text read so far is returned.
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }


    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ProtocolInfo> getProtocolList() {
        return protocolList;
    }

    public void setProtocolList(List<ProtocolInfo> protocolList) {
        this.protocolList = protocolList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
