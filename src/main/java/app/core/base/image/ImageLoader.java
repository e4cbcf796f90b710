package app.core.base.image;

/** Loads the login screens' pictures. A type of the login configuration ({@code LoginConfig}); no members are used yet. */
public interface ImageLoader {
}
