package pl.droidsonroids.gif;

public final class R {
	
	public static final class attr {
		public static final int gifSource=0x7f01017b;
		public static final int isOpaque=0x7f01017c;
		public static final int freezesAnimation=0x7f01017d;
	}
	public static final class styleable {
		/** Attributes that can be used with a <code>GifTextureView</code>.
		@see #GifTextureView_gifSource
		@see #GifTextureView_isOpaque
*/
		public static final int[] GifTextureView = {
			0x7f01017b, 0x7f01017c
		};
		/** <p>This symbol is the offset where the <code>gifSource</code>
		attribute's value can be found in the <code>GifTextureView</code>
		array.
*/
		public static final int GifTextureView_gifSource = 0;
		/** <p>This symbol is the offset where the <code>isOpaque</code>
		attribute's value can be found in the <code>GifTextureView</code>
		array.
*/
		public static final int GifTextureView_isOpaque = 1;
		/** Attributes that can be used with a <code>GifView</code>.
		@see #GifView_freezesAnimation
*/
		public static final int[] GifView = {
			0x7f01017d
		};
		/** <p>This symbol is the offset where the <code>freezesAnimation</code>
		attribute's value can be found in the <code>GifView</code>
		array.
*/
		public static final int GifView_freezesAnimation = 0;
	}
}
