package base;

public final class BaseFragment_MembersInjector {
    private BaseFragment_MembersInjector() {
    }

    /**
     * Sets the protected presenter field directly. It must stay in package base to reach it.
     */
    public static <P> void injectPresenter(BaseFragment<?, P> instance, P presenter) {
        instance.presenter = presenter;
    }
}
