/*
 * Callback carrying a position in the linked category lists and a flag marking title rows.
 */
package cn.com.ixvafen.doctor.click;

/**
 * 左右分类列表联动的回调
 */
public interface CheckListener {

    void check(int position, boolean isTitle);
}
