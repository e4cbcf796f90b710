package app.core.base.image;

/** Loads the login screens' pictures. A type of the login configuration ({@code LoginConfig}). */
public interface ImageLoader {
}
