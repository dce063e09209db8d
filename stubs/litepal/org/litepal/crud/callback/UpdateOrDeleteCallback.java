// Stand-in for LitePal's UpdateOrDeleteCallback (see README): receives the count of an async delete.
package org.litepal.crud.callback;

public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
