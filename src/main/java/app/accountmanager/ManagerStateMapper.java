/*
 * Adapts a Boolean flag into a side effect: apply calls deleteLocalAccountUnchecked on the held
 * manager for the held user with that flag, then returns the same flag unchanged.
 */
package app.accountmanager;

import com.brivatia.mine.ui.accountmanager.AccountManagerUI;

import app.session.UserAccount;

import f.a.u.e_2;

public final class ManagerStateMapper implements e_2<Boolean,Boolean> {

    public final AccountManagerUI manager;
    public final UserAccount user;

    public ManagerStateMapper(AccountManagerUI manager, UserAccount user) {
        this.manager = manager;
        this.user = user;
    }

    @Override
    public final Boolean apply(Boolean bo) {
        manager.deleteLocalAccountUnchecked(user,bo);
        return bo;
    }
}
