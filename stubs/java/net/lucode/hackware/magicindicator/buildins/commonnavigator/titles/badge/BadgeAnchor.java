// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator; not the real library): the point of the
// inner title's text a badge is placed against.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

public enum BadgeAnchor {
    CONTENT_TOP,
    CONTENT_RIGHT
}
