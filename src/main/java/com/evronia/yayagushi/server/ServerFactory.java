/*
 * Single access point for the four server interfaces. Each getter returns whatever the matching
 * impl class's getInstance gives, so callers depend only on the interface types.
 */
package com.evronia.yayagushi.server;

import com.evronia.yayagushi.server.impl.CommonServerImpl;
import com.evronia.yayagushi.server.impl.LogServerImpl;
import com.evronia.yayagushi.server.impl.ResourceServerImpl;
import com.evronia.yayagushi.server.impl.UserServerImpl;

public class ServerFactory {
    public static CommonServerInterface getCommonServer() {
        return CommonServerImpl.getInstance();
    }

    public static LogServerInterface getLogServer() {
        return LogServerImpl.getInstance();
    }

    public static ResourceServerInterface getResourceServer() {
        return ResourceServerImpl.getInstance();
    }

    public static UserServerInterface getUserServer() {
        return UserServerImpl.getInstance();
    }
}
