/*
 * Device stand-in: EGLContext whose getEGL() answers a driver with one RGBA8888 config and a
 * 16-bit depth buffer, for hosts without a GPU (see EGL10). Not the real driver.
 */
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

/**
 * Unlike Android's getEGL(), backed by the native driver, this stub returns one shared fake whose
 * boolean calls always return true.
 */
public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = new Driver();

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();

    static class None extends EGLContext {
        @Override
        public GL getGL() {
            return null;
        }
    }

    private static class Driver implements EGL10 {
        private static final int EGL_ALPHA_SIZE = 0x3021, EGL_RED_SIZE = 0x3024, EGL_DEPTH_SIZE = 0x3025;
        private final EGLDisplay display = new EGLDisplay() {
        };
        private final EGLConfig config = new EGLConfig() {
        };

        @Override
        public EGLDisplay eglGetDisplay(Object nativeDisplay) {
            return display;
        }

        @Override
        public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
            if (majorMinor != null) {
                majorMinor[0] = 1;
                majorMinor[1] = 4;
            }
            return true;
        }

        @Override
        public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
            if (configs != null && configSize > 0) configs[0] = config;
            numConfig[0] = 1;
            return true;
        }

        @Override
        public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
            value[0] = attribute >= EGL_ALPHA_SIZE && attribute <= EGL_RED_SIZE ? 8 : attribute == EGL_DEPTH_SIZE ? 16 : 0;
            return true;
        }

        @Override
        public boolean eglTerminate(EGLDisplay display) {
            return true;
        }

        @Override
        public EGLContext eglGetCurrentContext() {
            // Always no context, unlike a real driver once a context is made current.
            return EGL10.EGL_NO_CONTEXT;
        }
    }
}
