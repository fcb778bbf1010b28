/*
 * Static OpenGL ES 1.0 helpers for loading textures and drawing sprites, lines, filled quads and
 * digit strings, all placed by their center. Every textured draw goes through drawTexture, which
 * saves the matrix, moves to the center, rotates, draws a four-vertex triangle strip, then
 * restores color and matrix; the public wrappers choose the blend mode. Each draw builds new
 * direct buffers through toBuffer, so no vertex data is shared between calls.
 */
package com.nordemex.littleforce.effect;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL描画ユーティリティ
 * 座標は全て中心座標、テクスチャ座標は(u, v)から(u + uw, v + vh)の範囲
 */
public class GlUtil {

	/**
	 * テクスチャ読み込み
	 *
	 * @return テクスチャID（画像が読めない場合は0）
	 */
	public static int loadTexture(GL10 gl, Resources resources, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inScaled false keeps the bitmap at its stored pixel size instead of scaling it for
		// screen density.
		options.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);
		if (bitmap == null) {
			return 0;
		}

		int[] textures = new int[1];
		gl.glGenTextures(1, textures, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		// The upload leaves texture 0 bound, so later draws must bind their own texture, as
		// drawTexture does.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		// texImage2D has already copied the pixels into GL, so the bitmap can be freed here.
		bitmap.recycle();

		return textures[0];
	}

	/**
	 * テクスチャ全体を矩形に描画（ブレンドは呼び出し元で設定）
	 */
	public static void drawTexturedRectFull(GL10 gl, float x, float y, float width, float height, int texture, float r, float g, float b, float a) {
		// Uses the whole texture (u and v 0, width and height 1) with no rotation, under whatever
		// blend state is current.
		drawTexture(gl, x, y, width, height, 0f, texture, 0f, 0f, 1f, 1f, r, g, b, a);
	}

	/**
	 * テクスチャの一部を回転して描画（アルファブレンド）
	 */
	public static void drawRotatedSprite(GL10 gl, float x, float y, float width, float height, float angle, int texture, float u, float v, float uw, float vh, float r, float g, float b, float a) {
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		drawTexture(gl, x, y, width, height, angle, texture, u, v, uw, vh, r, g, b, a);
	}

	/**
	 * テクスチャの一部を正方形で加算合成描画
	 */
	public static void drawAdditiveSprite(GL10 gl, float x, float y, float size, float angle, int texture, float u, float v, float uw, float vh, float r, float g, float b, float a) {
		gl.glEnable(GL10.GL_BLEND);
		// Additive blending adds alpha-scaled source color to the destination, so overlapping
		// particles brighten instead of covering each other.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		drawTexture(gl, x, y, size, size, angle, texture, u, v, uw, vh, r, g, b, a);
		// Restores normal alpha blending, which later draws expect.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * (x1, y1)から(x2, y2)への線を描画
	 */
	public static void drawColoredRect(GL10 gl, float x1, float y1, float x2, float y2, float r, float g, float b, float a) {
		float[] vertices = { x1, y1, x2, y2 };
		gl.glColor4f(r, g, b, a);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, toBuffer(vertices));
		gl.glDrawArrays(GL10.GL_LINES, 0, 2);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		// Color is reset to opaque white so later textured draws are not tinted.
		gl.glColor4f(1f, 1f, 1f, 1f);
	}

	/**
	 * 頂点カラーで塗りつぶした矩形を描画
	 */
	public static void drawVertexColorQuad(GL10 gl, float x, float y, float width, float height, float r, float g, float b, float a) {
		float[] vertices = {
				x - width / 2, y - height / 2,
				x + width / 2, y - height / 2,
				x - width / 2, y + height / 2,
				x + width / 2, y + height / 2 };
		// One RGBA color per vertex, repeated for all four vertices.
		float[] colors = { r, g, b, a, r, g, b, a, r, g, b, a, r, g, b, a };
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, toBuffer(vertices));
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, toBuffer(colors));
		// The vertex order bottom-left, bottom-right, top-left, top-right makes two triangles that
		// cover the rectangle.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	/**
	 * 数値を描画（テクスチャは0-9を横一列に並べた画像、xは数値全体の中心）
	 */
	public static void drawNumber(GL10 gl, float x, float y, float width, float height, int texture, int value, int digits, float r, float g, float b, float a) {
		// The sign is dropped, so -45 draws as 45.
		String text = Integer.toString(Math.abs(value));
		// left is the center of the first digit slot: with x 100, width 10 and digits 3, slots sit
		// at 90, 100 and 110.
		float left = x - width * (digits - 1) / 2;
		for (int i = 0; i < digits; i++) {
			// 桁が足りない場合は右詰め
			int index = text.length() - digits + i;
			// With value 7 and digits 3, text "7" gives indices -2, -1 and 0, so 7 fills only the
			// last slot; with value 1234 and digits 3, indices 1 to 3 draw "234".
			if (index < 0) {
				continue;
			}
			// Each digit takes a tenth of the texture width, so digit 4 uses u from 0.4 to 0.5.
			int number = text.charAt(index) - '0';
			drawTexture(gl, left + width * i, y, width, height, 0f, texture, number * 0.1f, 0f, 0.1f, 1f, r, g, b, a);
		}
	}

	/**
	 * テクスチャ付き矩形描画
	 */
	private static void drawTexture(GL10 gl, float x, float y, float width, float height, float angle, int texture, float u, float v, float uw, float vh, float r, float g, float b, float a) {
		// The vertices are built around the origin; the translate below moves them to (x, y), so
		// rotation turns the quad about its center.
		float[] vertices = {
				-width / 2, -height / 2,
				width / 2, -height / 2,
				-width / 2, height / 2,
				width / 2, height / 2 };
		// 画像の上端がv
		float[] coords = {
				u, v + vh,
				u + uw, v + vh,
				u, v,
				u + uw, v };

		// The push and pop keep the translate and rotate from affecting later draws.
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0f);
		if (angle != 0f) {
			gl.glRotatef(angle, 0f, 0f, 1f);
		}
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
		gl.glColor4f(r, g, b, a);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, toBuffer(vertices));
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, toBuffer(coords));
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		// Texturing is turned off and the color reset to white, so the untextured helpers draw in
		// their own color.
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glColor4f(1f, 1f, 1f, 1f);
		gl.glPopMatrix();
	}

	/**
	 * float配列をネイティブ順のバッファに変換
	 */
	private static FloatBuffer toBuffer(float[] values) {
		// Four bytes per float, in native byte order, in a direct buffer as the GL pointer calls
		// need.
		ByteBuffer bb = ByteBuffer.allocateDirect(values.length * 4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put(values);
		// Rewinds to 0 so GL reads the values from the start.
		fb.position(0);
		return fb;
	}
}
