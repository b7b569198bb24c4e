package base;

public final class BaseControllerInjector {
    private BaseControllerInjector() {
    }

    /**
     * Writes the protected presenter field directly and skips setPresenter. It sits in the same
     * package to reach that field.
     */
    public static <P> void injectPresenter(BaseController<?, P> instance, P presenter) {
        instance.presenter = presenter;
    }
}
