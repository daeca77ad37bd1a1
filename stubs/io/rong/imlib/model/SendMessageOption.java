// Stand-in for RongCloud's SDK: options of a send (none are read by the stand-in).
package io.rong.imlib.model;

public class SendMessageOption {
}
