// Stand-in for LitePal's FindMultiCallback (see README): receives the rows of an async find.
package org.litepal.crud.callback;

import java.util.List;

public interface FindMultiCallback {
    <T> void onFinish(List<T> t);
}
