package fi.eldelin.fuugo.utils.image;

/**
 * A mask image laid over item images: the url of the mask, the scale of the image inside it (1.0
 * fills the mask) and the image's offset.
 */
public class Mask {

	private final String url;
	private double scale = 1.0;
	private int x;
	private int y;

	public Mask(String url) {
		this.url = url;
	}

	public final void setScale(double scale) {
		this.scale = scale;
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public final double getInnerScale() {
		return scale;
	}

	public final String getMaskImage() {
		return url;
	}

	@Override
	public String toString() {
		return "Mask@url=" + url + ", scale=" + scale + ", x=" + x + ", y=" + y;
	}
}
