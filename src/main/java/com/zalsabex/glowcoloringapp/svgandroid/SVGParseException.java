package com.zalsabex.glowcoloringapp.svgandroid;

/**
 * Unchecked wrapper, so parse failures reach callers without throws clauses while keeping the
 * cause.
 */
public class SVGParseException extends RuntimeException {
	/**
	 * <p>
	 * Constructor for SVGParseException.
	 * </p>
	 * 
	 * @param e
	 *            a {@link java.lang.Throwable} object.
	 */
	public SVGParseException(Throwable e) {
		super(e);
	}
}
