/*
 * Holds the fixed table of effects the program offers, one enum constant per effect, each carrying
 * a numeric code, a display label, two boolean traits, a GIF mode, a settings object, the back end
 * that renders it, an overlay flag and a menu category. The table is built once, when the enum
 * class is first loaded, and every settings object is created at that moment by its row's new
 * expression. Three values can change afterwards: the settings object, the flagged trait and the
 * enabled state. Each constant exists only once per class loader, so such a change is seen by
 * every caller that uses that constant. The other getters only read what the constructor stored,
 * and usesNonGles derives its answer from the stored back end.
 */
package com.fenrilor.glitch;

import static com.fenrilor.glitch.EffectCategory.*;
import static com.fenrilor.glitch.GifType.*;
import static com.fenrilor.glitch.GlitchType.*;

import com.fenrilor.glitch.settings.EffectSettings;
import com.fenrilor.glitch.effect.AmountSettings;
import com.fenrilor.glitch.effect.BasicConfig;
import com.fenrilor.glitch.effect.BorderEffect;
import com.fenrilor.glitch.effect.BaseSettings;
import com.fenrilor.glitch.effect.Blur;
import com.fenrilor.glitch.effect.ChannelShiftSettings;
import com.fenrilor.glitch.effect.ChannelStrength;
import com.fenrilor.glitch.effect.ColorCircles;
import com.fenrilor.glitch.effect.DirectionalShiftEffect;
import com.fenrilor.glitch.effect.DotMatrixEffect;
import com.fenrilor.glitch.effect.DotSettings;
import com.fenrilor.glitch.effect.DuotoneEffect;
import com.fenrilor.glitch.effect.EdgeConfig;
import com.fenrilor.glitch.effect.EmptyEffectSettings;
import com.fenrilor.glitch.effect.FadeEffect;
import com.fenrilor.glitch.effect.FrequencySettings;
import com.fenrilor.glitch.effect.Glitch;
import com.fenrilor.glitch.effect.GlitchAmountSettings;
import com.fenrilor.glitch.effect.GlitchEffect;
import com.fenrilor.glitch.effect.GlitchSettings;
import com.fenrilor.glitch.effect.GlitchTypeSettings;
import com.fenrilor.glitch.effect.HueSaturation;
import com.fenrilor.glitch.effect.HueSaturationSettings;
import com.fenrilor.glitch.effect.IntensityConfig;
import com.fenrilor.glitch.effect.LedSettings;
import com.fenrilor.glitch.effect.MeltSettings;
import com.fenrilor.glitch.effect.MonochromeEffect;
import com.fenrilor.glitch.effect.MosaicEffect;
import com.fenrilor.glitch.effect.Negative;
import com.fenrilor.glitch.effect.NoiseSettings;
import com.fenrilor.glitch.effect.NoiseVignette;
import com.fenrilor.glitch.effect.Offset;
import com.fenrilor.glitch.effect.OriginSettings;
import com.fenrilor.glitch.effect.PatternEffect;
import com.fenrilor.glitch.effect.PixelateEffect;
import com.fenrilor.glitch.effect.PixelateSettings;
import com.fenrilor.glitch.effect.PixelGrid;
import com.fenrilor.glitch.effect.PointScaleSettings;
import com.fenrilor.glitch.effect.Particles;
import com.fenrilor.glitch.effect.Posterize;
import com.fenrilor.glitch.effect.PosterizeEffect;
import com.fenrilor.glitch.effect.PosterizeSettings;
import com.fenrilor.glitch.effect.PolygonEffect;
import com.fenrilor.glitch.effect.ResizeSettings;
import com.fenrilor.glitch.effect.Ripple;
import com.fenrilor.glitch.effect.ScaleEffect;
import com.fenrilor.glitch.effect.ScaleOnlySettings;
import com.fenrilor.glitch.effect.ScanFrequencySettings;
import com.fenrilor.glitch.effect.ScanLineSettings;
import com.fenrilor.glitch.effect.ShakeSettings;
import com.fenrilor.glitch.effect.ShiftAmountEffect;
import com.fenrilor.glitch.effect.ShiftConfig;
import com.fenrilor.glitch.effect.SignedAmountSettings;
import com.fenrilor.glitch.effect.SliceEffect;
import com.fenrilor.glitch.effect.SliceSettings;
import com.fenrilor.glitch.effect.StepSettings;
import com.fenrilor.glitch.effect.StrengthAmountSettings;
import com.fenrilor.glitch.effect.StripeSettings;
import com.fenrilor.glitch.effect.TwirlEffect;
import com.fenrilor.glitch.effect.VibrateEffect;
import com.fenrilor.glitch.effect.Wobble;
import com.fenrilor.glitch.effect.ZoomConfig;
import com.fenrilor.glitch.effect.CmykMultiplierSettings;
import com.fenrilor.glitch.effect.ChannelMixSettings;
import com.fenrilor.glitch.effect.RgbAmountSettings;
import com.fenrilor.glitch.effect.Threshold;
import com.fenrilor.glitch.effect.Grain;
import com.fenrilor.glitch.effect.Zoom;
import com.fenrilor.glitch.effect.Shake;
import com.fenrilor.glitch.effect.Resize;
import com.fenrilor.glitch.effect.Flip;
import com.fenrilor.glitch.effect.Swirl;
import com.fenrilor.glitch.effect.AmountOriginSettings;
import com.fenrilor.glitch.effect.Motion;
import com.fenrilor.glitch.effect.RgbWaveSettings;
import com.fenrilor.glitch.effect.Vortex;
import com.fenrilor.glitch.effect.DrawableOverlayEffect;
import com.fenrilor.glitch.effect.CenterSettings;
import com.fenrilor.glitch.effect.Passthrough;
import com.fenrilor.glitch.effect2.BlendBrushSettings;
import com.fenrilor.glitch.effect2.HackerSettings;
import com.fenrilor.glitch.effect2.RepeatSettings;
import com.fenrilor.glitch.effect2.ScanBrushSettings;
import com.fenrilor.glitch.hex.HexEditSettings;
import com.fenrilor.glitch.pixels.PixelSortSettings;

/**
 * Declaration order groups the constants into contiguous runs by category (ALL, EZ, IMAGE_ONLY,
 * COLOR_SHIFT, GLITCH, COLOR_CHANGE, PIXELATE, MOSAIC, TILE, DISTORTION, EDGE, OTHERS), so
 * values() returns them in that grouping. The codes follow no such order, so ordinal() and
 * getCode() differ: EFFECT_PRESENT is third (ordinal 2) but has code 80.
 */
public enum EffectType {

	/**
	 * Columns follow the constructor: code, label, flagged, reversible, GIF mode, settings
	 * instance, back end, overlayable, category. Across the 86 rows each code from 0 to 85 is used
	 * exactly once, so a code picks out a single constant and a new row needs an unused one. This
	 * row is the only one in category ALL and the only one given a plain EffectSettings rather
	 * than a subtype.
	 */
	EFFECT_TYPE_NONE(0,       "NONE",              false,            false,           GIF_TYPE_NONE,   new EffectSettings(),   GLITCH_TYPE_GLES, true, ALL),
	EFFECT_TYPE_3DSCENE(1,   "3D SCENE",           false,            true,   	  GIF_TYPE_MANUAL, new DotMatrixEffect(),  GLITCH_TYPE_GLES, true, EZ),
	/**
	 * Row order inside a category does not follow the codes; this row sits third yet uses 80,
	 * between 1 above and 81 below.
	 */
	EFFECT_PRESENT(80,       "PRESENT",            false,            false,          GIF_TYPE_AUTO,  new Negative(),          GLITCH_TYPE_GLES, true, EZ),
	EFFECT_SCANLINE(81,      "SCANLINE",		   true,           false,        	  GIF_TYPE_AUTO, new ScanFrequencySettings(), GLITCH_TYPE_GLES, true, EZ),
	EFFECT_SCANLINE2(82,     "SCANLINE 2",	       true,           false,        	  GIF_TYPE_AUTO, new NoiseSettings(), 	   GLITCH_TYPE_GLES, true, EZ),
	EFFECT_VCR(83,       	 "VCR",	  	           true,           false,          GIF_TYPE_MANUAL, new NoiseVignette(), 	  GLITCH_TYPE_GLES, true, EZ),
	EFFECT_SCANBAR(84,    	 "SCANBAR",	 	       true,           false,        	  GIF_TYPE_AUTO, new SliceSettings(),	   GLITCH_TYPE_GLES, true, EZ),
	EFFECT_RETRO(85,  		 "RETRO",		       true,           false,        	  GIF_TYPE_AUTO, new GlitchTypeSettings(), GLITCH_TYPE_GLES, true, EZ),
	/**
	 * These six rows are the only ones whose back end is not GLITCH_TYPE_GLES, so usesNonGles
	 * returns true for exactly them. All six also have GIF_TYPE_NONE, overlayable false and
	 * category IMAGE_ONLY.
	 */
	EFFECT_TYPE_HEXEDITING(5,"HEX EDITING",        false,          false,     	   GIF_TYPE_NONE, new HexEditSettings(),    GLITCH_TYPE_HEX,  false, IMAGE_ONLY),
	EFFECT_TYPE_PIXELSORT(6,  "PIXEL SORT",        false,          false,     	   GIF_TYPE_NONE, new PixelSortSettings(),  GLITCH_TYPE_PIXELS,  false, IMAGE_ONLY),
	EFFECT_TYPE_HACKER(7,    "BLOCK DISP",         true,            false, 		   GIF_TYPE_NONE, new HackerSettings(),     GLITCH_TYPE_CANVAS, false, IMAGE_ONLY),
	EFFECT_TYPE_REPEAT(8, 	 "REPEAT",             true,            true,          GIF_TYPE_NONE, new RepeatSettings(),     GLITCH_TYPE_CANVAS, false, IMAGE_ONLY),
	EFFECT_TYPE_BLENDBRUSH(9,"BLEND BRUSH",        true,           false,      	   GIF_TYPE_NONE, new BlendBrushSettings(), GLITCH_TYPE_CANVAS, false, IMAGE_ONLY),
	EFFECT_TYPE_SCANBRUSH(10, "SCAN BRUSH",        true,  		   false,          GIF_TYPE_NONE, new ScanBrushSettings(),  GLITCH_TYPE_CANVAS, false, IMAGE_ONLY),
	EFFECT_TYPE_2WAYSSHIFT(23, "RGB SHIFT",        false,  			false, GIF_TYPE_MANUAL, new ShiftConfig(), GLITCH_TYPE_GLES, true, COLOR_SHIFT),
	EFFECT_TYPE_MELTTOSIDE(15, "MELT",	  		   false,  			false, 	       GIF_TYPE_MANUAL, new MeltSettings(), GLITCH_TYPE_GLES, true, COLOR_SHIFT),
	EFFECT_TYPE_CHANNELSHIFT(24, "CHANNEL SHIFT",  true,           false,     	  GIF_TYPE_MANUAL, new ChannelShiftSettings(), GLITCH_TYPE_GLES, true, COLOR_SHIFT),
	EFFECT_TYPE_ULTRASPIDER(18,  "ULTRASPIDER",    true,         false, 	        GIF_TYPE_AUTO,  new ChannelStrength(), GLITCH_TYPE_GLES, true, COLOR_SHIFT),
	EFFECT_TYPE_RGBSCAN(19, 	"RGB SCAN",	       true, 			 false, 		GIF_TYPE_MANUAL, new ScanLineSettings(), GLITCH_TYPE_GLES, true, COLOR_SHIFT),
	EFFECT_TYPE_GLITCHBOI(4,    "GLITCH BOI",      false,            false, 		   GIF_TYPE_AUTO, new Glitch(),         GLITCH_TYPE_GLES, true, GLITCH),
	EFFECT_TYPE_GLITCHA(25,     "GLITCHER",        false,            false, 		   GIF_TYPE_AUTO, new Wobble(),         GLITCH_TYPE_GLES, true, GLITCH),
	EFFECT_TYPE_GLITCHY(31,   "GLITCHY",           true, 		     false,  	   GIF_TYPE_AUTO, new GlitchAmountSettings(),     GLITCH_TYPE_GLES, true, GLITCH),
	/**
	 * A label is display text and need not match its constant name: this row shows GLITCHE, and
	 * EFFECT_TYPE_BENDING shows MELTY. The code or the constant, not the label, names an effect.
	 */
	EFFECT_TYPE_SHAMPAIN(33,	"GLITCHE", 			true, 			 false, 		GIF_TYPE_AUTO, new GlitchSettings(),     GLITCH_TYPE_GLES, true, GLITCH),
	EFFECT_TYPE_GLITCHBAR(14, "GLITCHI",    	   true, 			false, 		   GIF_TYPE_AUTO, new Threshold(),     GLITCH_TYPE_GLES, true, GLITCH),
	EFFECT_TYPE_GLITCHO(47,   "GLITCHO",           true, 		    false, 	      GIF_TYPE_AUTO, new SignedAmountSettings(),     GLITCH_TYPE_GLES, true, GLITCH),
	EFFECT_TYPE_GLITCHD(54,   "GLITCHR",           true, 			false, 		   GIF_TYPE_AUTO, new PixelateSettings(),     GLITCH_TYPE_GLES, true, GLITCH),
	EFFECT_TYPE_CHANNELSSHAKE(27, "SHAKING",  	   true, 			false,  	   GIF_TYPE_AUTO, new ShakeSettings(),	GLITCH_TYPE_GLES, true, GLITCH),
	EFFECT_TYPE_GLITCHU(64, "GLITCHU",  	   	   true, 			false,  	   GIF_TYPE_MANUAL, new StrengthAmountSettings(),	GLITCH_TYPE_GLES, true, GLITCH),
	EFFECT_TYPE_BROKEN(60, "BROKEN",  	   		   true, 			false,  	   GIF_TYPE_AUTO, new Grain(), GLITCH_TYPE_GLES, true, GLITCH),
	EFFECT_TYPE_COLORCHANGE(30, "COLOR CHANGE", false, 	 false, 			 GIF_TYPE_MANUAL, new RgbAmountSettings(),     GLITCH_TYPE_GLES, true, COLOR_CHANGE),
	EFFECT_TYPE_HUE(26, 	  "HUE SATURATION", false, 	 false, 			 GIF_TYPE_MANUAL, new HueSaturationSettings(),    GLITCH_TYPE_GLES, true, COLOR_CHANGE),
	EFFECT_TYPE_CHANNELSWAP(21, "RGB SWAP",  	    true, 			false,  	   GIF_TYPE_MANUAL, new ChannelMixSettings(),	GLITCH_TYPE_GLES, true, COLOR_CHANGE),
	EFFECT_TYPE_CMYKLEVLELS(73, "CMYK LEVELS", 	   	true, 			 false, 	 GIF_TYPE_MANUAL, new CmykMultiplierSettings(),    GLITCH_TYPE_GLES, true, COLOR_CHANGE),
	EFFECT_TYPE_DUOTONE(62, "DUO TONE",      	 	true, 			 false, 	 GIF_TYPE_MANUAL, new DuotoneEffect(),    GLITCH_TYPE_GLES, true, COLOR_CHANGE),
	EFFECT_TYPE_COLORIZE(63, "COLORIZE",     	 	true, 			 false, 	 GIF_TYPE_MANUAL, new PosterizeSettings(),    GLITCH_TYPE_GLES, true, COLOR_CHANGE),
	EFFECT_TYPE_RAINBOW(41, 	"RAINBOW",	        true, 			 false, 	 GIF_TYPE_AUTO, new Posterize(),     GLITCH_TYPE_GLES, true, COLOR_CHANGE),
	EFFECT_TYPE_RAINBOWSORT(3, 	"RAINBOW SORT",		true, 			 false, 	 GIF_TYPE_MANUAL, new Particles(),     GLITCH_TYPE_GLES, true, COLOR_CHANGE),
	EFFECT_TYPE_PIXELATE(34, "PIXELATE",    	   	false, 	 false, 			 GIF_TYPE_MANUAL, new ColorCircles(),    GLITCH_TYPE_GLES, true, PIXELATE),
	EFFECT_TYPE_ROTATEDPIXELATE(76,"ROTATED PIXELATE", false, 	      false,       GIF_TYPE_MANUAL, new OriginSettings(),    GLITCH_TYPE_GLES, true, PIXELATE),
	EFFECT_TYPE_POLARPIXELATE(70, "POLAR PIXELATE", true, 		   false, 		  	GIF_TYPE_MANUAL, new PixelGrid(),     GLITCH_TYPE_GLES, true, PIXELATE),
	EFFECT_TYPE_METALPIXELATE(71, "METAL PIXELATE", true, 		   false, 		  	GIF_TYPE_MANUAL, new PixelateEffect(),     GLITCH_TYPE_GLES, true, PIXELATE),
	EFFECT_TYPE_STEPCOLOR(40,	"STEP COLOR",  		true, 			 false, 	 GIF_TYPE_MANUAL, new PosterizeEffect(),    GLITCH_TYPE_GLES, true, PIXELATE),
	EFFECT_TYPE_MONOCOLORPIXELATE(69, "MONO PIXELATE", 	true, 		 false, 	 GIF_TYPE_MANUAL, new MonochromeEffect(), GLITCH_TYPE_GLES, true, PIXELATE),
	EFFECT_TYPE_PIXELSHINE(68, "PIXEL SHINE",        true, 			   false, 		GIF_TYPE_MANUAL, new IntensityConfig(),     GLITCH_TYPE_GLES, true, PIXELATE),
	/**
	 * The only GLITCH_TYPE_GLES row with overlayable set to false. The seven non-overlayable rows
	 * are this one plus the six non-GLES rows.
	 */
	EFFECT_TYPE_SUBSAMPLE(74, "SUBSAMPLE",	   	     true, 			false, 			GIF_TYPE_MANUAL, new GlitchEffect(),    GLITCH_TYPE_GLES, false, PIXELATE),
	EFFECT_TYPE_MOSAIC(67,  "MOSAIC",  	 		     false, 		false,		    GIF_TYPE_MANUAL , new BorderEffect(), GLITCH_TYPE_GLES, true, MOSAIC),
	EFFECT_TYPE_ASCII(	37,      "ASCII 1",  	   	  false, 		  false,          GIF_TYPE_MANUAL, new Zoom(),    GLITCH_TYPE_GLES, true, MOSAIC),
	EFFECT_TYPE_ASCII2(38, 		"ASCII 2",     		 true, 			  false, 	    GIF_TYPE_MANUAL,  new Shake(), GLITCH_TYPE_GLES, true, MOSAIC),
	EFFECT_TYPE_HALFTONECMYK(42, "HALFTONE CMYK", 		 true, 			 false, GIF_TYPE_MANUAL,  new PointScaleSettings(),  GLITCH_TYPE_GLES,    true, MOSAIC),
	EFFECT_TYPE_CRT(45, "CRT",                    		 true, 			   false, 		 GIF_TYPE_MANUAL,  new ResizeSettings(),GLITCH_TYPE_GLES, true, MOSAIC),
	EFFECT_TYPE_LEDSCREEN(49, "LED SCREEN",     		 true, 			   false, 		 GIF_TYPE_MANUAL,  new LedSettings(), GLITCH_TYPE_GLES,true, MOSAIC),
	EFFECT_TYPE_DOTSGREY(52, "DOTS GREY",       		 true, 			   false, 		 GIF_TYPE_MANUAL,  new MosaicEffect(), GLITCH_TYPE_GLES,true, MOSAIC),
	EFFECT_TYPE_KNITTED(55,   "KNITTED",        		 true, 			   false, 		 GIF_TYPE_MANUAL,  new ScaleOnlySettings(),GLITCH_TYPE_GLES  ,true, MOSAIC),
	EFFECT_TYPE_ASCIISKULL(61,   "ASCII SKULL",  		 true, 			   false, 		 GIF_TYPE_MANUAL,  new Resize(),GLITCH_TYPE_GLES  ,true, MOSAIC),
	EFFECT_TYPE_DOTSCREEN(65,  "DOT SCREEN",  	         true, 			   false, 		 GIF_TYPE_MANUAL,  new ScaleEffect(),GLITCH_TYPE_GLES,true, MOSAIC),
	EFFECT_TYPE_MIRROR(16, 	    "MIRROR",				 false, 		   false, 	     GIF_TYPE_MANUAL,  new DirectionalShiftEffect(), GLITCH_TYPE_GLES,true, TILE),
	EFFECT_TYPE_QUADRA(12, 	    "QUAD",		 			 false, 			false,  	GIF_TYPE_MANUAL,  new Flip(),    GLITCH_TYPE_GLES,  true, TILE),
	EFFECT_TYPE_SQUARES(43, 	"TILES",                 true, 				false,    GIF_TYPE_MANUAL, new PolygonEffect(),    GLITCH_TYPE_GLES,true, TILE),
	/**
	 * This row and the next use GIF_TYPE_NONE although both render on GLITCH_TYPE_GLES, so the GIF
	 * mode can't be inferred from the back end.
	 */
	EFFECT_TYPE_LOOP33(46, 	    "3x3",					 true, 				false,    GIF_TYPE_NONE,  new EmptyEffectSettings(),  GLITCH_TYPE_GLES,true, TILE),
	EFFECT_TYPE_SCALINGTILE(77, "SCALING TILE",			 true, 			   false,     GIF_TYPE_NONE,   new BaseSettings(),    GLITCH_TYPE_GLES,true, TILE),
	EFFECT_TYPE_WOBBLER(11,     "WOBBLER",          	 false, 		    false, 		  GIF_TYPE_AUTO, new Offset(),    GLITCH_TYPE_GLES, true, DISTORTION),
	EFFECT_TYPE_WOBBLE(20, 	    "WOBBLE", 		         false, 			false, 		    GIF_TYPE_AUTO, new Swirl(),    GLITCH_TYPE_GLES, true, DISTORTION),
	EFFECT_TYPE_PINCH(28,  		"PINCH",                 true, 			false, 		    GIF_TYPE_MANUAL, new ZoomConfig(),    GLITCH_TYPE_GLES, true, DISTORTION),
	EFFECT_TYPE_CHICCO(29,   	"CHICCO", 			     true, 			false, 			GIF_TYPE_MANUAL, new AmountOriginSettings(),  GLITCH_TYPE_GLES, true, DISTORTION),
	EFFECT_TYPE_BENDING(36, 	"MELTY",  			 true, 	  			false,  		GIF_TYPE_MANUAL, new Motion(),GLITCH_TYPE_GLES, true, DISTORTION),
	EFFECT_TYPE_FRESNEL(48,		"FRESNEL",    			 true, 		  		false,  		GIF_TYPE_AUTO, new Ripple(),    GLITCH_TYPE_GLES, true, DISTORTION),
	EFFECT_TYPE_SIMPLESINE(53,	"SINE WAVE",            true, 		  		false,  		GIF_TYPE_AUTO, new FrequencySettings(),    GLITCH_TYPE_GLES, true, DISTORTION),
	EFFECT_TYPE_CARNIVAL(72, "CARNIVAL",	  		     true, 		  	false, 			GIF_TYPE_AUTO, new RgbWaveSettings(),    GLITCH_TYPE_GLES, true, DISTORTION),
	EFFECT_TYPE_2TWEETS(75, "2TWEETS",		 			 true, 		  		false,			GIF_TYPE_AUTO, new BasicConfig(),    GLITCH_TYPE_GLES, true, DISTORTION),
	EFFECT_TYPE_SWIRL(78,	"SWIRL",					 true, 		          false, 		  GIF_TYPE_MANUAL, new TwirlEffect(),    GLITCH_TYPE_GLES, true, DISTORTION),
	EFFECT_TYPE_BULGE(79,	"BULGE",					 true, 		          false, 		  GIF_TYPE_MANUAL, new Vortex(),    GLITCH_TYPE_GLES, true, DISTORTION),
	EFFECT_TYPE_EDGE(50, 		"EDGE", 			     false, 		        false,   GIF_TYPE_MANUAL, new Blur(),	GLITCH_TYPE_GLES, true, EDGE),
	EFFECT_TYPE_EDGEGLOW(22, 	"EDGE GLOW", 		     false, 		        false,   GIF_TYPE_MANUAL, new HueSaturation(),	GLITCH_TYPE_GLES, true, EDGE),
	EFFECT_TYPE_EDGECOLOR(51, "EDGE COLOR", 	  		 true, 		 false, 			GIF_TYPE_MANUAL, new EdgeConfig(),     GLITCH_TYPE_GLES, true, EDGE),
	EFFECT_TYPE_PENCIL(17,     "PENCIL",  	    		 true, 			 false, 		 GIF_TYPE_AUTO, new VibrateEffect(),    GLITCH_TYPE_GLES, true, EDGE),
	EFFECT_TYPE_CELSHADING(32,   "CEL SHADING", 		 true, 			 false, 		 GIF_TYPE_MANUAL, new AmountSettings(),     GLITCH_TYPE_GLES, true, EDGE),
	EFFECT_TYPE_CROSSHATCH(44, "CROSSHATCH",	  		 true, 			 false, 		 GIF_TYPE_MANUAL, new StripeSettings(),     GLITCH_TYPE_GLES, true, EDGE),
	EFFECT_TYPE_NOWINCOLOR(35, "NOW IN COLOR",           true,           false,         GIF_TYPE_MANUAL, new FadeEffect(),    GLITCH_TYPE_GLES, true, EDGE),
	EFFECT_TYPE_DITHER(2, 	  	"DITHER", 		         false,          false,     	    GIF_TYPE_MANUAL, new DrawableOverlayEffect(),    GLITCH_TYPE_GLES, true, OTHERS),
	EFFECT_TYPE_SMEAR(58, 	   "SMEAR", 				 false, 		false, 		   GIF_TYPE_AUTO, new ShiftAmountEffect(),    GLITCH_TYPE_GLES, true, OTHERS),
	EFFECT_TYPE_RAINING(39,     "RAINING" ,   		     true, 			 false, 		 GIF_TYPE_AUTO,  new CenterSettings(),    GLITCH_TYPE_GLES, true, OTHERS),
	EFFECT_TYPE_BLUEBERRY(57,   "BLUEBERRY", 		 	 true, 		 false, 			    GIF_TYPE_AUTO, new Passthrough(),     GLITCH_TYPE_GLES, true, OTHERS),
	EFFECT_TYPE_SLICEPIXEL(56,   "MELTING",    		 	   true,        false, 				GIF_TYPE_MANUAL, new PatternEffect(),     GLITCH_TYPE_GLES, true, OTHERS),
	EFFECT_TYPE_LINOCUT(59,    "LINOCUT", 	  			   true, 		 false, 			 GIF_TYPE_MANUAL, new DotSettings(),  GLITCH_TYPE_GLES, true, OTHERS),
	EFFECT_TYPE_SLICER(13,     "SLICER", 	 			     true, 			 false, 		 GIF_TYPE_MANUAL, new SliceEffect(),  GLITCH_TYPE_GLES, true, OTHERS),
	EFFECT_TYPE_HALFTONELINESDOTS(66, "LINES & DOTS",    true,        false, 			 GIF_TYPE_MANUAL,   new StepSettings(),     GLITCH_TYPE_GLES, true, OTHERS);


	/**
	 * Starts as the constructor's third argument; setFlagged can overwrite it for every user of
	 * the constant.
	 */
	private boolean flagged;
	/**
	 * Numeric id from the first column; unlike ordinal(), it stays the same if rows are reordered.
	 */
	private int code;
	/**
	 * Display text; it may contain spaces and symbols, as in "LINES & DOTS".
	 */
	private String label;
	/**
	 * True for only two rows, EFFECT_TYPE_3DSCENE and EFFECT_TYPE_REPEAT; every other row passes
	 * false.
	 */
	private boolean reversible;
	/**
	 * One object per constant, created when the enum class initializes. Any state kept in it is
	 * shared by every caller of this effect, and setProcessor replaces it for all of them at once.
	 */
	private EffectSettings processor;
	/**
	 * Nine rows use GIF_TYPE_NONE: the six non-GLES rows, EFFECT_TYPE_NONE, EFFECT_TYPE_LOOP33 and
	 * EFFECT_TYPE_SCALINGTILE. The rest use MANUAL or AUTO.
	 */
	private GifType gifType;
	/**
	 * Back end that renders the effect; usesNonGles tests this value against GLITCH_TYPE_GLES.
	 */
	private GlitchType glitchType;
	private boolean overlayable;
	/**
	 * The last table column; EFFECT_TYPE_NONE alone uses ALL.
	 */
	private EffectCategory category;

	/**
	 * Parameter order differs from the field declaration order: the GIF mode comes fifth and the
	 * settings sixth, matching the table's columns. enabled is not assigned here, so it starts
	 * false for every constant.
	 */
	EffectType(int code, String label, boolean flagged, boolean reversible, GifType gifType, EffectSettings processor, GlitchType glitchType, boolean overlayable, EffectCategory category) {

		this.code = code;
		this.label = label;
		this.flagged = flagged;
		this.reversible = reversible;
		this.processor = processor;
		this.gifType = gifType;
		this.glitchType = glitchType;
		this.overlayable= overlayable;
		this.category = category;
	}

	/**
	 * Replaces the settings instance for this effect everywhere in the process. getProcessor then
	 * returns the last value passed, even null, since nothing here checks it.
	 */
	public void setProcessor(EffectSettings processor) {
		this.processor = processor;
	}

	/**
	 * Overrides the table's flagged value for all users of this constant; nothing shown here
	 * restores the original value.
	 */
	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	/**
	 * Categories form contiguous runs in values(), so filtering values() by this result keeps the
	 * table's row order.
	 */
	public EffectCategory getCategory() {

		return category;
	}

	/**
	 * An instance field despite its place after the constructor. With no initializer it is false
	 * for each constant until setEnabled(true) runs.
	 */
	private boolean enabled;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public GifType getGifType() {
		return gifType;
	}

	/**
	 * Returns GLITCH_TYPE_GLES for 80 of the 86 rows. The other six are one HEX, one PIXELS and
	 * four CANVAS.
	 */
	public GlitchType getGlitchType() {
		return glitchType;
	}

	/**
	 * Returns the first-column value, e.g. 80 for EFFECT_PRESENT. Nothing here maps a code back to
	 * its constant, so that lookup has to scan values() and compare codes.
	 */
	public int getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Returns the shared field itself, so changes made through the returned object are seen by
	 * every later caller of this effect.
	 */
	public EffectSettings getProcessor() {
		return processor;
	}

	/**
	 * False for only seven rows: the six non-GLES ones and EFFECT_TYPE_SUBSAMPLE.
	 */
	public boolean isOverlayable() {
		return overlayable;
	}

	public boolean isReversible() {
		return reversible;
	}

	public boolean isFlagged() {
		return flagged;
	}

	/**
	 * False unless setEnabled(true) has been called on this constant, since the constructor never
	 * sets it.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Uses != rather than listing values, so any GlitchType other than GLITCH_TYPE_GLES counts,
	 * including any constant later added to that enum. For example, EFFECT_TYPE_HEXEDITING
	 * (GLITCH_TYPE_HEX) yields true and EFFECT_SCANLINE (GLITCH_TYPE_GLES) yields false.
	 */
	public boolean usesNonGles() {
		return glitchType !=GLITCH_TYPE_GLES;
	}

}
