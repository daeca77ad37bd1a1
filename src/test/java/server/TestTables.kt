package server

/** Tests' view of the stand-in's tables (package-private): SMS codes sent, accounts and sessions. */
object TestTables {
    /** The code last sent for purpose ("login", "register", "passwd") to mobile. */
    fun smsCode(purpose: String, mobile: String): String = BackendServer.db.codes[("$purpose:$mobile")]!!.code

    /** An account with a completed profile, as registration and the profile screen leave it; returns its id. */
    fun user(mobile: String, password: String): String {
        val u = Tables.User()
        u.id = BackendServer.db.next()
        u.mobile = mobile
        u.password = Accounts.hash(password)
        u.inviteCode = Accounts.inviteCode()
        u.nickname = "nick" + u.id
        u.completeInfo = 1
        u.createdAt = BackendServer.now()
        BackendServer.db.users[u.id] = u
        return u.id
    }

    /** A logged-in session of the user, as a login leaves it; returns its auth token. */
    fun session(userId: String): String = Accounts.newSession(userId).token

    fun hasSession(token: String) = BackendServer.db.sessions.containsKey(token)

    fun passwordIs(mobile: String, password: String) = BackendServer.db.byMobile(mobile).password == Accounts.hash(password)
}
