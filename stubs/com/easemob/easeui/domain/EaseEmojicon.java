// Stand-in for the EaseUI emoji icon: the type of the big-expression click in the input menus.
// The stand-in menus have no emoji panel, so none is ever created.
package com.easemob.easeui.domain;

public class EaseEmojicon {
}
