/*
 * Resolves media.example domains to IP addresses and caches the result per host type (monitor,
 * read or write). resolveHost classifies the host and restores that type's index, stage and flags
 * from preferences. It then loads cached IPs from SQLite, picks the entry at the saved index, and
 * refreshes once the cache ages out. When a list runs out, it falls through HTTP DNS, system DNS,
 * backup IPs from preferences and built-in defaults, then starts over. The working list is the
 * static Constants.hosts, so each call rebuilds it before use.
 */
package ixrovik.dalsanex.netwrapper.dns;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zhy.http.okhttp.OkHttpUtils;

import java.net.InetAddress;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 域名解析解析缓存模块
 */
public class DNSCache {

    public int ttl;
    /**
     * Set for the current call by checkMonitorHost, which only ever sets them to true, so
     * resolveHost clears both at its end.
     */
    public boolean isMonitorHost, isReadHost;
    public Context context;
    public HttpDnsDbOpenHelper dbHelper;
    public SQLiteDatabase database;
    public String host;//域名
    public String tableName;//数据库所在的表名
    /**
     * Entries found by the latest lookup; saveIps writes exactly these. useDefaultServers leaves
     * it empty, so defaults are never stored in the database.
     */
    public ArrayList<HttpDnsModule> resolvedModules;
    public boolean isLocal;//是否使用的是本地服务器IP
    public String currentIp;//记住最后一次使用的IP
    public int ipIndex;//当前使用的IP在ips队列中的位置
    public HttpDnsModule currentModule;
    public int hostType;//服务器类型 : 0:监控 , 1:读, 2:写,

    /**
     * Must be assigned before resolveHost, which reads and writes per-type keys through it.
     */
    public ConfigSharedPreferencesHelper prefHelper;
    /**
     * Read from preferences for each type. It is false only after markHostFailed, which makes the
     * next resolve skip one IP; resolveHost then stores true again.
     */
    public boolean dnsOk;//判断IP是不是正常的
    //判断是否已经超过缓存时间
    /// 缓存时间，单位是秒，默认10分钟
    public static int cacheTimeoutSeconds = 20 * 30;
    /// 获取不到服务器IP，使用的默认服务器IP过期时间，单位是秒，默认10分钟
    public static int defaultTtl = 20 * 30;

    public int fallbackStage;// 域名解析走到那一步了, 0仅使用服务器下发的Ip, 1本地域名解析成功后的ip，2备用ip，3本地ip

    /**
     * 获取IP地址的接口，返回以http://开头的IP地址
     *
     * @param host 需要解析的域名
     */
    public synchronized String resolveHost(Context context, String host) {
        if (context != null) {
            this.context = context;
        }
        String url = "http://" + host;
        if (!host.contains("media.example")) {
            return url;
        }

        // Must run before initState, which chooses preference keys and hostType from the flags set
        // here.
        checkMonitorHost(host);
        initState(host);
        // False means one of three things: the saved state says local defaults, there are no
        // cached rows for this type, or the saved index is past their end.
        if (!loadCachedIps()) {
            // Local mode rebuilds the defaults in memory, since they are never written to the
            // database. It restores their save time from preferences for the expiry check.
            if (isLocal) {
                String[] defaultIp;
                if (hostType == 0) {
                    defaultIp = DNSAddress.monitorIps;
                } else {
                    defaultIp = DNSAddress.serverIps;
                }

                for (int i = 0; i < defaultIp.length; i++) {
                    HttpDnsModule module = new HttpDnsModule();
                    module.setIp(defaultIp[i].substring(7));
                    module.setIpType(600);
                    Constants.hosts.add(module);
                }
                if (isMonitorHost) {
                    Constants.saveTime = prefHelper.getString("monitor_dns_ip_save_time", "0");
                } else {
                    if (isReadHost) {
                        Constants.saveTime = prefHelper.getString("read_dns_ip_save_time", "0");
                    } else {
                        Constants.saveTime = prefHelper.getString("write_dns_ip_save_time", "0");
                    }
                }
                if (Constants.hosts != null && ipIndex < Constants.hosts.size()) {
                    currentIp = Constants.hosts.get(ipIndex).getIp();
                }
                nextIp();
            } else {
                ipIndex = 0;
                currentIp = fallbackIp(currentIp, ipIndex);
            }
        } else {
            // Rows were cached; nextIp moves past the saved index only if the last IP was marked
            // failed.
            nextIp();
        }
        if (ttl == 0)
            if (currentModule != null)
                ttl = currentModule.getIpType();
        // Even after a cached IP is picked, an old save time drops this type's rows and queries
        // HTTP DNS afresh.
        if (isCacheExpired(Constants.saveTime, ttl)) {
            ipIndex = 0;
            deleteByType();
            isLocal = false;
            currentIp = fallbackIp(currentIp, ipIndex);
        }
        // Closed on every call and reopened by initState, so saveIps and deleteByType only work
        // between those two points.
        if (database != null)
            database.close();
        if (dbHelper != null)
            dbHelper.close();
        // Any failure mark was consumed by nextIp, so the flag is reset before saveState persists
        // index and stage.
        dnsOk = true;
        saveState();
        isReadHost = false;
        isMonitorHost = false;

        return "http://" + currentIp;
    }

    /**
     * Example: cached IPs [A, B] with saved index 1 and dnsOk false. The index becomes 2 and the
     * list is exhausted, so the next stage appends new IPs after A and B. selectIp then returns
     * the first new one.
     */
    private void nextIp() {
        if (!dnsOk) {
            ipIndex = ipIndex + 1;
            if (isExhausted(ipIndex)) {
                retryResolve();
            }
        }
        currentIp = selectIp(currentIp, ipIndex);
    }

    private boolean isExhausted(int ipIndex) {
        return ipIndex >= Constants.hosts.size();
    }

    /**
     * 当前IP列表用完后，切换到下一种解析方式
     */
    private void retryResolve() {
        // At stage 3 the defaults are used up as well, so this type's rows are deleted and the
        // cycle restarts with HTTP DNS at index 0.
        if (fallbackStage != 3) {
            advanceFallback();
        } else {
            ipIndex = 0;
            isLocal = false;
            deleteByType();
            fetchRemoteIps();
        }
        // Newly found entries are stored with a fresh save time, except in local mode.
        if (!isLocal) saveIps(ipIndex, resolvedModules);
    }

    /**
     * 从文件中读取缓存的Ip
     */
    private boolean loadCachedIps() {
        // Cleared first so entries from another host type or an earlier call never leak into this
        // one.
        Constants.hosts.clear();
        if (isLocal) {
            return false;
        }

        Cursor cursor = null;
        try {
            cursor = database.query(tableName, null, "ipType like ?", new String[]{"%" + hostType + "%"}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        HttpDnsModule module = new HttpDnsModule();
                        // ttl maps back into ipType as saveIps wrote it, while the stored host
                        // type lands in retryCount.
                        module.setIpType(cursor.getInt(cursor.getColumnIndex("ttl")));
                        module.setIp(cursor.getString(cursor.getColumnIndex("ip")));
                        module.setHost(cursor.getString(cursor.getColumnIndex("host")));
                        module.setRetryCount(Integer.valueOf(cursor.getString(cursor.getColumnIndex("ipType"))));
                        module.setIsOk(Integer.valueOf(cursor.getString(cursor.getColumnIndex("isOk"))));
                        module.setSaveTime(cursor.getLong(cursor.getColumnIndex("saveTime")));
                        Constants.hosts.add(module);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        if (Constants.hosts.size() == 0 || ipIndex >= Constants.hosts.size()) return false;
        currentModule = Constants.hosts.get(ipIndex);
        ttl = currentModule.getIpType();
        // This row's save time becomes the shared timestamp that resolveHost checks for expiry.
        Constants.saveTime = String.valueOf(currentModule.getSaveTime());
        return true;
    }

    /**
     * Each type stores separately what initState restores, so monitor, read and write keep their
     * own place in the fallback cycle.
     */
    private void saveState() {
        if (isMonitorHost) {
            prefHelper.putBoolean("monitor_dns_ip_ok", dnsOk);
            prefHelper.putBoolean("monitor_dns_ip_islocal", isLocal);
            prefHelper.putInt("monitor_dns_ip_tag_cache", fallbackStage);
            prefHelper.putInt("monitor_dns_ip_position", ipIndex);
        } else if (isReadHost) {
            prefHelper.putBoolean("read_dns_ip_ok", dnsOk);
            prefHelper.putBoolean("read_dns_ip_islocal", isLocal);
            prefHelper.putInt("read_dns_ip_tag_cache", fallbackStage);
            prefHelper.putInt("read_dns_ip_position", ipIndex);
        } else {
            prefHelper.putBoolean("write_dns_ip_ok", dnsOk);
            prefHelper.putBoolean("write_dns_ip_islocal", isLocal);
            prefHelper.putInt("write_dns_ip_tag_cache", fallbackStage);
            prefHelper.putInt("write_dns_ip_position", ipIndex);
        }
    }

    /**
     * <p>请求服务器域名解析</p>
     * 1.加密域名，
     * 2.向dns服务器发送请求，
     * 3.对服务器返回的IP进行解密
     * 4.库存IP地址
     */
    private void fetchRemoteIps() {
        Constants.hosts.clear();
        resolvedModules.clear();
        fallbackStage = 0;
        Response exe = null;
        try {
            String encrypt = DESUtil.encrypt(host);
            OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
            // newBuilder copies the shared client's settings, so clearing these lists leaves the
            // shared client untouched.
            OkHttpClient.Builder builder = okHttpClient.newBuilder();
            //DNS解析不需要进行拦截器 : 清空拦截器(删除不拦截)
            builder.interceptors().clear();
            builder.networkInterceptors().clear();
            Request request = new Request.Builder()
                    .url("http://119.29.29.29/d?dn=" + encrypt + "&id=<ACCOUNT_ID>&ttl=1") //创建Request 对象
                    .build();
            exe = builder.build().newCall(request).execute();
            String string = exe.body().string();
            int code = exe.code();
            // An empty body or a non-200 status falls back to system DNS, except for monitor
            // hosts, whose list stays empty.
            if (string == null || string == "" || code != 200) {
                if (!isMonitorHost)
                    resolveSystemDns();
            } else {
                String s = DESUtil.decrypt(string);
                parseRemoteIps(s);
            }
        } catch (Exception e) {
            // Any exception, including a malformed reply from decrypt or DataSplit, falls back to
            // system DNS, monitor hosts included.
            resolveSystemDns();
        } finally {
            if (exe != null && exe.body() != null) {
                exe.body().close();
            }

        }
    }

    /**
     * 解析DNS服务器返回的IP地址和ttl
     */
    private void parseRemoteIps(String s) {
        // Reply "ip1;ip2,300" adds two modules with ipType 300 and sets ttl to 300. A reply with
        // no comma or a non-numeric ttl throws into fetchRemoteIps' catch.
        String[] strings = DataSplit.splitIps(s);//获取到IP地址
        ttl = DataSplit.parseTtl(s);
        for (int i = 0; i < strings.length; i++) {
            HttpDnsModule module = new HttpDnsModule();
            module.setIp(strings[i]);
            module.setIpType(ttl);
            Constants.hosts.add(module);
        }
        resolvedModules.addAll(Constants.hosts);
    }

    private boolean containsIp(ArrayList<HttpDnsModule> modules, String s) {
        for (int i = 0; i < modules.size(); i++) {
            if (s.equals(modules.get(i).getIp())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 使用系统域名解析
     */
    private void resolveSystemDns() {
        fallbackStage = 1;
        try {
            // Results are appended after IPs already listed and deduplicated by IP string. If none
            // are new, none come back or the call throws, backups are tried next.
            InetAddress[] addresses = InetAddress.getAllByName(host);
            if (addresses != null && addresses.length > 0) {
                for (int i = 0; i < addresses.length; i++) {
                    HttpDnsModule module = new HttpDnsModule();
                    module.setIpType(defaultTtl);
                    module.setIp(addresses[i].getHostAddress().trim());
                    if (!containsIp(Constants.hosts, module.getIp())) {
                        Constants.hosts.add(module);
                        resolvedModules.add(module);
                    }
                }
                if (resolvedModules.size() == 0) {
                    loadBackupServers();
                }
            } else {
                loadBackupServers();
            }
        } catch (Exception e) {
            loadBackupServers();
        }
    }

    /**
     * Replaces everything, including this type's database rows, with the built-in list for the
     * type, and marks local mode.
     */
    private void useDefaultServers() {
        deleteByType();
        ipIndex = 0;
        Constants.hosts.clear();
        resolvedModules.clear();
        fallbackStage = 3;
        isLocal = true;
        String[] defaultIp;
        if (hostType == 0) {
            defaultIp = DNSAddress.monitorIps;
        } else {
            defaultIp = DNSAddress.serverIps;
        }
        for (int i = 0; i < defaultIp.length; i++) {
            HttpDnsModule addModule = new HttpDnsModule();
            addModule.setIp(defaultIp[i].substring(7));
            addModule.setIpType(defaultTtl);
            Constants.hosts.add(addModule);
        }
        // Stored in preferences because these entries are never saved to the database; resolveHost
        // reads it back in local mode.
        Constants.saveTime = System.currentTimeMillis() + "";
        if (isMonitorHost) {
            prefHelper.putString("monitor_dns_ip_save_time", Constants.saveTime);
        } else {
            if (isReadHost) {
                prefHelper.putString("read_dns_ip_save_time", Constants.saveTime);
            } else {
                prefHelper.putString("write_dns_ip_save_time", Constants.saveTime);
            }
        }
    }

    private void advanceFallback() {
        fallbackStage += 1;
        // Only pending entries are cleared; the current list stays, so the advanced index points
        // at the first entry this stage appends.
        resolvedModules.clear();
        switch (fallbackStage) {
            case 1:
                resolveSystemDns();
                break;
            case 2:
                loadBackupServers();
                break;
            case 3:
                useDefaultServers();
                break;
        }
    }

    /**
     * Fetches from HTTP DNS and picks the IP at ipIndex. If the list is still empty, as after a
     * non-200 reply for a monitor host, the given currentIp comes back unchanged, which after
     * initState is the domain.
     */
    public String fallbackIp(String currentIp, int ipIndex) {
        fetchRemoteIps();
        if (Constants.hosts != null && Constants.hosts.size() > 0) {
            if (!isLocal) saveIps(ipIndex, resolvedModules);
            currentIp = selectIp(currentIp, ipIndex);
        }
        return currentIp;
    }

    private void loadBackupServers() {
        fallbackStage = 2;
        String backupKey;
        if (hostType == 0) {
            backupKey = "monitor_server_backup_ips";
        } else {
            backupKey = "server_backup_ips";
        }
        // Reads a comma-separated list and uses context, so resolveHost must have received a
        // non-null one on this or an earlier call.
        String string = context.getSharedPreferences("preference_config_param_name", Context.MODE_PRIVATE).getString(backupKey, "");
        if (string == null || "".equals(string.trim())) {
            useDefaultServers();
        } else {
            Constants.backupIps = string.split(",");
            for (int i = 0; i < Constants.backupIps.length; i++) {
                HttpDnsModule addModule = new HttpDnsModule();
                addModule.setIpType(defaultTtl);
                addModule.setIp(Constants.backupIps[i].trim().substring(7));
                if (!containsIp(Constants.hosts, addModule.getIp())) {
                    Constants.hosts.add(addModule);
                    resolvedModules.add(addModule);
                }
            }
            // All entries already listed, like an empty setting, drops to the built-in defaults.
            if (resolvedModules.size() == 0) {
                useDefaultServers();
            }
        }
    }

    private boolean checkMonitorHost(String host) {
        if (host.contains("monitor.media")) {
            isMonitorHost = true;
            return true;
        }
        if (isReadDomain(host)) {
            isReadHost = true;
        }
        return isReadHost;
    }

    /**
     * A substring match, so api.media.example counts as write while dapis.media.example contains
     * apis.media.example and counts as read.
     */
    private boolean isReadDomain(String host) {
        return host.contains("ts.media.example") || host.contains("ps.media.example") || host.contains("apis.media.example");
    }

    /**
     * Without saved preferences, a type starts at index 0, stage 0, dnsOk true and not local.
     */
    private void initState(String host) {
        dbHelper = HttpDnsDbOpenHelper.getInstance(context);
        database = dbHelper.getWritableDatabase();
        this.host = host;
        tableName = "t_dns_ip_list";
        resolvedModules = new ArrayList<>();
        currentIp = host;

        if (isMonitorHost) {
            ipIndex = prefHelper.getInt("monitor_dns_ip_position", 0);
            fallbackStage = prefHelper.getInt("monitor_dns_ip_tag_cache", 0);
            dnsOk = prefHelper.getBoolean("monitor_dns_ip_ok", true);
            isLocal = prefHelper.getBoolean("monitor_dns_ip_islocal", false);
            hostType = 0;
        } else {
            if (isReadHost) {
                ipIndex = prefHelper.getInt("read_dns_ip_position", 0);
                fallbackStage = prefHelper.getInt("read_dns_ip_tag_cache", 0);
                dnsOk = prefHelper.getBoolean("read_dns_ip_ok", true);
                isLocal = prefHelper.getBoolean("read_dns_ip_islocal", false);
                hostType = 1;
            } else {
                ipIndex = prefHelper.getInt("write_dns_ip_position", 0);
                fallbackStage = prefHelper.getInt("write_dns_ip_tag_cache", 0);
                dnsOk = prefHelper.getBoolean("write_dns_ip_ok", true);
                isLocal = prefHelper.getBoolean("write_dns_ip_islocal", false);
                hostType = 2;
            }
        }
    }

    /**
     * Only flips the stored flag; the next resolveHost for that type loads dnsOk as false and
     * advances one IP. Hosts matching no list are ignored.
     */
    public void markHostFailed(String host) {
        if (host.contains("ts.media.example") || host.contains("ps.media.example") || host.contains("apis.media.example")) {
            prefHelper.putBoolean("read_dns_ip_ok", false);
        } else if (host.contains("tm.media.example") || host.contains("pm.media.example") || host.contains("api.media.example")) {
            prefHelper.putBoolean("write_dns_ip_ok", false);
        } else if (host.contains("monitor.media")) {
            prefHelper.putBoolean("monitor_dns_ip_ok", false);
        }
    }

    public boolean isCacheExpired(String currentTime, int ttl) {
        long saveTime = 0;
        if (!TextUtils.isEmpty(currentTime)) {
            saveTime = Long.parseLong(currentTime);
        }
        long currentTimeMillis = System.currentTimeMillis();
        long resultTime = currentTimeMillis - saveTime;
        // With 600 seconds: 600 * 1000 * 4 / 5 = 480000 ms, so entries 8 minutes old are stale. An
        // empty or null time counts as 0 and is always stale; a non-numeric one throws
        // NumberFormatException.
        if (resultTime >= cacheTimeoutSeconds * 1000 * 4 / 5) {
            return true;
        }
        return false;
    }

    /**
     * A module whose isOk is 1 is skipped: the ipIndex field is advanced and the method recurses,
     * which can start the next stage when the list runs out.
     */
    private String selectIp(String currentIp, int ipIndex) {
        if (Constants.hosts.size() > 0 && ipIndex < Constants.hosts.size()) {
            currentModule = Constants.hosts.get(ipIndex);
            currentIp = currentModule.getIp();
        }
        if (currentModule.getIsOk() == 1) {
            this.ipIndex = this.ipIndex + 1;
            if (isExhausted(this.ipIndex)) {
                retryResolve();
            }
            currentIp = selectIp(currentIp, this.ipIndex);
        }
        return currentIp;
    }

    private void deleteByType() {
        String whereString = "ipType like ?";
        database.delete(tableName, whereString, new String[]{"%" + hostType + "%"});
    }

    public void saveIps(int position, ArrayList<HttpDnsModule> addHttpDnsModules) {
        if (addHttpDnsModules.size() == 0) {
            return;
        }
        long saveTime = System.currentTimeMillis();
        Constants.saveTime = saveTime + "";
        ContentValues contentValues;
        // One ContentValues is reused; every key is put again on each pass, so each row gets only
        // its own values.
        contentValues = new ContentValues();
        for (int i = 0; i < addHttpDnsModules.size(); i++) {
            contentValues.put("ttl", addHttpDnsModules.get(i).getIpType() + "");
            contentValues.put("position", i + "");
            contentValues.put("ip", addHttpDnsModules.get(i).getIp());
            contentValues.put("saveTime", saveTime + "");
            contentValues.put("host", host);
            contentValues.put("isOk", addHttpDnsModules.get(i).getIsOk());
            // hostType fills the ipType column that deleteByType and loadCachedIps filter on.
            contentValues.put("ipType", hostType);
            database.insert(tableName, null, contentValues);
        }
    }
}
