// Stand-in for RongCloud's SDK: the content of a message; each type has a constructor from its encode() bytes.
package io.rong.imlib.model;

public abstract class MessageContent {
    public abstract byte[] encode();
}
