package cn.calsaza.nativeui.common.event;

/**
 * Posted by FaceChatEditText when delete is pressed on empty text.
 */
public class EventOnPostEditIsEmpty {
}
