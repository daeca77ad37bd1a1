/*
 * Wraps a result as a Status, optional data and an integer code, and looks the message up from
 * ErrorCode.fromCode(code) instead of taking it as an argument. The companion factories choose the
 * status: success and loading both pass ErrorCode.NONE_ERROR.code, while error takes the caller's
 * code.
 */
package com.example.imxchm.model.bean.im

class Resource<T>(val status: Status, data: T?,  val code: Int) {
    val data: T? = data
   /**
    * Set once when the object is built. Since equals and hashCode compare message and not code,
    * two error codes whose messages match count as equal resources.
    */
   val message :String?=
       ErrorCode.fromCode(code).message


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val resource = other as Resource<*>
        // Compares status by reference with !==, so two statuses are treated as different unless
        // they are the very same object.
        if (status !== resource.status) return false
        if (if (message != null) message != resource.message else resource.message != null) return false
        return if (data != null) data == resource.data else resource.data == null
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        // Uses the same three fields as equals (status, message, data), so resources that are
        // equal also hash alike.
        result = 31 * result + if (message != null) message.hashCode() else 0
        result = 31 * result + if (data != null) data.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return "Resource{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}'
    }

    companion object {
        fun <T> success(data: T?): Resource<T> {
            return Resource(Status.SUCCESS, data, ErrorCode.NONE_ERROR.code)
        }

        fun <T> error(code: Int, data: T?): Resource<T> {
            return Resource(Status.ERROR, data, code)
        }

        fun <T> loading(data: T?): Resource<T> {
            return Resource(Status.LOADING, data, ErrorCode.NONE_ERROR.code)
        }
    }
}
