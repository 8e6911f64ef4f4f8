package cn.com.ixvafen.doctor.click;

/**
 * RvAdapter 条目点击: id 为被点击 View 的 id, position 为条目位置
 */
public interface RvListener {

    void onItemClick(int id, int position);
}
