package app.shell;

/** Styleable resource ids used by the app's code, backed by the generated R. */
public final class StyleableIds {

    public static final int[] ServiceDescriptionChildView = R.styleable.ServiceDescriptionChildView;
    public static final int ServiceDescriptionChildView_childDescripString = R.styleable.ServiceDescriptionChildView_childDescripString;
    public static final int ServiceDescriptionChildView_childHeadString = R.styleable.ServiceDescriptionChildView_childHeadString;
    public static final int ServiceDescriptionChildView_childRefString = R.styleable.ServiceDescriptionChildView_childRefString;
    public static final int[] ServiceDescriptionHeadView = R.styleable.ServiceDescriptionHeadView;
    public static final int ServiceDescriptionHeadView_HeadString = R.styleable.ServiceDescriptionHeadView_HeadString;

    private StyleableIds() {
    }
}
