// Stand-in for RongCloud's SDK (kit): an entry of a message's long-press menu (the stand-in shows no such menu).
package io.rong.imkit;

public class MessageItemLongClickAction {
}
