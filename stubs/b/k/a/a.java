// Stand-in for the support library's BackStackRecord: a transaction run on commit.
package b.k.a;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class a extends r {
    public final k manager;
    public final List<Runnable> operations = new ArrayList<>();

    public a(k manager) {
        this.manager = manager;
    }

    @Override
    public r a(int containerId, Fragment fragment) {
        operations.add(() -> manager.replace(containerId, fragment));
        return this;
    }

    @Override
    public int a() {
        // Runs at once, unlike the library's asynchronous commit, and returns an operation count,
        // not a back-stack id.
        operations.forEach(Runnable::run);
        return operations.size();
    }
}
