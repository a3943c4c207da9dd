/*
 * Stand-in for the SQL Server native libraries (MSSQLJNI for SQLServerMgr, MSExchangeJNI for
 * SQLServerManager). It is not SQL Server: it plays a plain one on this machine.
 *
 * Loaded as a JVM agent, whose exported functions the JVM also uses for native methods:
 *   gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *       -o target/libmssqlstub.so stubs/mssql/mssqlstub.c
 *   java -agentpath:<absolute path>/target/libmssqlstub.so -Dmssql.stub.root=<folder> ...
 *
 * The setting (system property) mssql.stub.root names a folder; each folder in it is an instance
 * (MSSQLSERVER is the default instance, reached as "(local)" or "."; any other is reached as
 * "HOST\NAME" or "NAME"), and each file <db>.mdf in an instance folder is a database.
 * Every login is accepted; a blank one is a trusted login.
 *
 * SQLServerMgr natives:
 *   getMULTIRegistryString(key, "InstalledInstances"): addInstanceNode(name, "Local") per instance.
 *   listInstance(event): the network browse; no network servers are found here.
 *   check_Authenticate(server, event): trusted login: addDatabaseNode("name"), then each database
 *     (the rows of "select name from sysdatabases").
 *   listDatabase(server, user, password, event): addDatabaseNode per database.
 *   backupDatabase / restoreDatabase(server, user, password, directory, statement, event): the
 *     arguments as SqlServerBackup.executeBackup passes them; the T-SQL statement
 *     "BACKUP DATABASE|LOG <name or @var> TO DISK = '<file>' ..." (a variable is taken from its
 *     "SET @var = '<name>'") writes <file> with the bytes of <db>.mdf;
 *     "RESTORE DATABASE <name or @var> FROM DISK = '<file>'" writes <db>.mdf back from <file>.
 * SQLServerManager natives (field hmBackupNodes is filled, as the Java side reads it):
 *   isSQLInstalled(): true when mssql.stub.root names a folder.
 *   listServers(event): hmBackupNodes[""] = the instance names.
 *   list(server, event): hmBackupNodes[server] = its database names.
 *   backupDatabase / backupLog(option, event): reads the SQLServerManager$BackupOption String
 *     fields server, database, login, password and destination, and writes the destination .bak
 *     file with the bytes of <database>.mdf.
 * Progress and errors go to the SQLServerBackupEvent: fireStartBackupEvent, fireStartBackupDatabase-
 * Event / fireStartBackupLogEvent, their End twins, and fireErrorEvent.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <dirent.h>
#include <errno.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/stat.h>
#include <unistd.h>

JNIEXPORT jint JNICALL Agent_OnLoad(JavaVM *vm, char *options, void *reserved)
{
    return 0;
}

/* the folder named by mssql.stub.root, or 0 */
static int get_root(JNIEnv *env, char *buf, size_t len)
{
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID gp = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring v = (jstring)(*env)->CallStaticObjectMethod(env, sys, gp, (*env)->NewStringUTF(env, "mssql.stub.root"));
    if (v == NULL)
        return 0;
    const char *s = (*env)->GetStringUTFChars(env, v, NULL);
    snprintf(buf, len, "%s", s);
    (*env)->ReleaseStringUTFChars(env, v, s);
    return 1;
}

static void get_str(JNIEnv *env, jstring js, char *buf, size_t len)
{
    buf[0] = 0;
    if (js != NULL) {
        const char *s = (*env)->GetStringUTFChars(env, js, NULL);
        snprintf(buf, len, "%s", s);
        (*env)->ReleaseStringUTFChars(env, js, s);
    }
}

static int is_dir(const char *path)
{
    struct stat st;
    return stat(path, &st) == 0 && S_ISDIR(st.st_mode);
}

/* the folder of a server name: "(local)" and "." are MSSQLSERVER, "HOST\NAME" is NAME */
static int instance_dir(JNIEnv *env, const char *server, char *buf, size_t len)
{
    char root[4096];
    const char *name = strrchr(server, '\\');
    name = name ? name + 1 : server;
    if (strcasecmp(name, "(local)") == 0 || strcmp(name, ".") == 0)
        name = "MSSQLSERVER";
    if (!get_root(env, root, sizeof root))
        return 0;
    snprintf(buf, len, "%s/%s", root, name);
    return is_dir(buf);
}

static void fire(JNIEnv *env, jobject event, const char *method, const char *text)
{
    jclass c = (*env)->GetObjectClass(env, event);
    jmethodID m = (*env)->GetMethodID(env, c, method, "(Ljava/lang/Object;)V");
    (*env)->CallVoidMethod(env, event, m, (*env)->NewStringUTF(env, text));
}

static void fire_error(JNIEnv *env, jobject event, const char *fmt, const char *a, const char *b)
{
    char msg[8192];
    snprintf(msg, sizeof msg, fmt, a, b);
    fire(env, event, "fireErrorEvent", msg);
}

static int has_suffix(const char *s, const char *suffix)
{
    size_t n = strlen(s), k = strlen(suffix);
    return n > k && strcasecmp(s + n - k, suffix) == 0;
}

static int only_dirs(const struct dirent *d) { return d->d_name[0] != '.' && d->d_type == DT_DIR; }

static int only_mdf(const struct dirent *d) { return d->d_name[0] != '.' && has_suffix(d->d_name, ".mdf"); }

/* calls back(name[, arg2]) for each instance folder, or each database of dir, in name order;
   a back with no arg2 returns void unless it is a list's add */
static void each_name(JNIEnv *env, const char *dir, int databases, jobject target, jmethodID back, const char *arg2, int is_add)
{
    struct dirent **list;
    int n = scandir(dir, &list, databases ? only_mdf : only_dirs, alphasort);
    for (int i = 0; i < n; i++) {
        if (databases)
            list[i]->d_name[strlen(list[i]->d_name) - 4] = 0;
        jstring name = (*env)->NewStringUTF(env, list[i]->d_name);
        if (arg2 != NULL)
            (*env)->CallVoidMethod(env, target, back, name, (*env)->NewStringUTF(env, arg2));
        else if (is_add)
            (*env)->CallBooleanMethod(env, target, back, name);
        else
            (*env)->CallVoidMethod(env, target, back, name);
        free(list[i]);
    }
    if (n > 0)
        free(list);
}

static int copy_file(const char *from, const char *to)
{
    char buf[65536];
    size_t n;
    FILE *in = fopen(from, "rb"), *out;
    if (in == NULL)
        return 0;
    out = fopen(to, "wb");
    if (out == NULL) {
        fclose(in);
        return 0;
    }
    while ((n = fread(buf, 1, sizeof buf, in)) > 0)
        fwrite(buf, 1, n, out);
    fclose(in);
    return fclose(out) == 0;
}

/* a T-SQL string literal starting at the quote p, '' unescaped, into buf */
static void read_literal(const char *p, char *buf, size_t len)
{
    size_t k = 0;
    for (p++; *p && k + 1 < len; p++) {
        if (*p == '\'') {
            if (p[1] != '\'')
                break;
            p++;
        }
        buf[k++] = *p;
    }
    buf[k] = 0;
}

/* the database of "<verb> DATABASE|LOG <target>", a variable resolved from its SET */
static const char *parse_target(const char *sql, const char *verb, char *db, size_t len, int *is_log)
{
    const char *p = strcasestr(sql, verb);
    if (p == NULL)
        return NULL;
    p += strlen(verb);
    while (*p == ' ')
        p++;
    *is_log = strncasecmp(p, "LOG ", 4) == 0;
    if (!*is_log && strncasecmp(p, "DATABASE ", 9) != 0)
        return NULL;
    p += *is_log ? 3 : 8;
    while (*p == ' ')
        p++;
    size_t k = strcspn(p, " ");
    if (*p == '@') {
        char set[256];
        snprintf(set, sizeof set, "SET %.*s = '", (int)k, p);
        const char *s = strcasestr(sql, set);
        if (s == NULL)
            return NULL;
        read_literal(s + strlen(set) - 1, db, len);
        for (k = strlen(db); k > 0 && db[k - 1] == ' '; k--)
            db[k - 1] = 0; /* char(n) padding */
    } else {
        snprintf(db, len, "%.*s", (int)(*p == '[' ? k - 2 : k), *p == '[' ? p + 1 : p);
    }
    return p;
}

/* writes the .bak file from the database file and reports it (restore: the other way, silently) */
static void run_dump(JNIEnv *env, jobject event, const char *server, const char *db, const char *file, int is_log, int restore)
{
    char dir[4096], mdf[8192];
    if (!instance_dir(env, server, dir, sizeof dir)) {
        fire_error(env, event, "SQL Server '%s' does not exist or access denied.", server, "");
        return;
    }
    snprintf(mdf, sizeof mdf, "%s/%s.mdf", dir, db);
    if (!restore && access(mdf, R_OK) != 0) {
        fire_error(env, event, "Could not locate entry in sysdatabases for database '%s'.%s", db, "");
        return;
    }
    if (!restore) {
        fire(env, event, "fireStartBackupEvent", db);
        fire(env, event, is_log ? "fireStartBackupLogEvent" : "fireStartBackupDatabaseEvent", db);
    }
    if (!(restore ? copy_file(file, mdf) : copy_file(mdf, file))) {
        fire_error(env, event, "Cannot open backup device '%s'. Operating system error: %s", file, strerror(errno));
        return;
    }
    if (!restore) {
        fire(env, event, is_log ? "fireEndBackupLogEvent" : "fireEndBackupDatabaseEvent", db);
        fire(env, event, "fireEndBackupEvent", db);
    }
}

/* runs a BACKUP ... TO DISK or RESTORE ... FROM DISK statement */
static void run_statement(JNIEnv *env, jobject event, jstring jserver, jstring jsql, int restore)
{
    char server[1024], sql[16384], db[1024], file[4096];
    int is_log;
    const char *disk;
    get_str(env, jserver, server, sizeof server);
    get_str(env, jsql, sql, sizeof sql);
    if (parse_target(sql, restore ? "RESTORE " : "BACKUP ", db, sizeof db, &is_log) == NULL
            || (disk = strcasestr(sql, restore ? "FROM DISK = '" : "TO DISK = '")) == NULL) {
        fire_error(env, event, "Incorrect syntax: %s%s", sql, "");
        return;
    }
    read_literal(strchr(disk, '\''), file, sizeof file);
    run_dump(env, event, server, db, file, is_log, restore);
}

JNIEXPORT void JNICALL Java_com_ixdaria_afc_microsoft_SQLServerMgr_backupDatabase
  (JNIEnv *env, jobject self, jstring server, jstring user, jstring password, jstring dir, jstring sql, jobject event)
{
    run_statement(env, event, server, sql, 0);
}

JNIEXPORT void JNICALL Java_com_ixdaria_afc_microsoft_SQLServerMgr_restoreDatabase
  (JNIEnv *env, jobject self, jstring server, jstring user, jstring password, jstring dir, jstring sql, jobject event)
{
    run_statement(env, event, server, sql, 1);
}

static void add_databases(JNIEnv *env, jobject self, jstring jserver, jobject event, int header)
{
    char server[1024], dir[4096];
    jmethodID add = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "addDatabaseNode", "(Ljava/lang/String;)V");
    get_str(env, jserver, server, sizeof server);
    if (!instance_dir(env, server, dir, sizeof dir)) {
        if (!header)
            fire_error(env, event, "SQL Server '%s' does not exist or access denied.", server, "");
        return;
    }
    if (header)
        (*env)->CallVoidMethod(env, self, add, (*env)->NewStringUTF(env, "name"));
    each_name(env, dir, 1, self, add, NULL, 0);
}

JNIEXPORT void JNICALL Java_com_ixdaria_afc_microsoft_SQLServerMgr_check_1Authenticate
  (JNIEnv *env, jobject self, jstring server, jobject event)
{
    add_databases(env, self, server, event, 1);
}

JNIEXPORT void JNICALL Java_com_ixdaria_afc_microsoft_SQLServerMgr_listDatabase
  (JNIEnv *env, jobject self, jstring server, jstring user, jstring password, jobject event)
{
    add_databases(env, self, server, event, 0);
}

JNIEXPORT void JNICALL Java_com_ixdaria_afc_microsoft_SQLServerMgr_listInstance
  (JNIEnv *env, jobject self, jobject event)
{
    /* no network here: the browse finds no other server */
}

JNIEXPORT void JNICALL Java_com_ixdaria_afc_microsoft_SQLServerMgr_getMULTIRegistryString
  (JNIEnv *env, jobject self, jstring key, jstring value)
{
    char name[256], root[4096];
    get_str(env, value, name, sizeof name);
    if (strcasecmp(name, "InstalledInstances") != 0 || !get_root(env, root, sizeof root))
        return;
    jmethodID add = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "addInstanceNode", "(Ljava/lang/String;Ljava/lang/String;)V");
    each_name(env, root, 0, self, add, "Local", 0);
}

JNIEXPORT jboolean JNICALL Java_com_ixdaria_afc_microsoft_SQLServerManager_isSQLInstalled
  (JNIEnv *env, jobject self)
{
    char root[4096];
    return get_root(env, root, sizeof root) && is_dir(root);
}

/* hmBackupNodes.put(key, list of the instances or of a folder's databases) */
static void put_nodes(JNIEnv *env, jobject self, jstring key, const char *dir, int databases)
{
    jclass al = (*env)->FindClass(env, "java/util/ArrayList");
    jobject list = (*env)->NewObject(env, al, (*env)->GetMethodID(env, al, "<init>", "()V"));
    each_name(env, dir, databases, list, (*env)->GetMethodID(env, al, "add", "(Ljava/lang/Object;)Z"), NULL, 1);
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "hmBackupNodes", "Ljava/util/HashMap;");
    jobject map = (*env)->GetObjectField(env, self, f);
    jmethodID put = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, map), "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    (*env)->CallObjectMethod(env, map, put, key, list);
}

JNIEXPORT void JNICALL Java_com_ixdaria_afc_microsoft_SQLServerManager_listServers
  (JNIEnv *env, jobject self, jobject event)
{
    char root[4096];
    if (get_root(env, root, sizeof root))
        put_nodes(env, self, (*env)->NewStringUTF(env, ""), root, 0);
}

JNIEXPORT void JNICALL Java_com_ixdaria_afc_microsoft_SQLServerManager_list
  (JNIEnv *env, jobject self, jstring jserver, jobject event)
{
    char server[1024], dir[4096];
    get_str(env, jserver, server, sizeof server);
    if (instance_dir(env, server, dir, sizeof dir))
        put_nodes(env, self, jserver, dir, 1);
    else
        fire_error(env, event, "SQL Server '%s' does not exist or access denied.", server, "");
}

static void option_field(JNIEnv *env, jobject option, const char *name, char *buf, size_t len)
{
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, option), name, "Ljava/lang/String;");
    get_str(env, (jstring)(*env)->GetObjectField(env, option, f), buf, len);
}

static void backup_option(JNIEnv *env, jobject option, jobject event, int is_log)
{
    char server[1024], db[1024], file[4096];
    option_field(env, option, "server", server, sizeof server);
    option_field(env, option, "database", db, sizeof db);
    option_field(env, option, "destination", file, sizeof file);
    /* login and password: every login is accepted */
    run_dump(env, event, server, db, file, is_log, 0);
}

JNIEXPORT void JNICALL Java_com_ixdaria_afc_microsoft_SQLServerManager_backupDatabase
  (JNIEnv *env, jobject self, jobject option, jobject event)
{
    backup_option(env, option, event, 0);
}

JNIEXPORT void JNICALL Java_com_ixdaria_afc_microsoft_SQLServerManager_backupLog
  (JNIEnv *env, jobject self, jobject option, jobject event)
{
    backup_option(env, option, event, 1);
}
