package org.spongepowered.asm.mixin;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.bytebuddy.ByteBuddy;

import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Stand-in for Mixin's runtime. Instead of weaving mixins into their targets, the stand-in game
 * classes hand each target method's call to run(), which runs the @Inject handlers of the
 * configured mixins: HEAD before the body, RETURN after it. Each target object has one instance
 * of each mixin class; its @Shadow fields take the target's values before each call.
 */
public final class Mixins {
    /** Each mixin class with the concrete subclass that holds its instances, as it is abstract. */
    private static final Map<Class<?>, Class<?>> MIXINS = new LinkedHashMap<>();
    private static final Map<List<Object>, Object> INSTANCES = new HashMap<>();

    private Mixins() {
    }

    /** Reads a mixins config from the classpath and adds its client mixins. */
    public static void addConfiguration(String resource) throws Exception {
        try (Reader reader = new InputStreamReader(Mixins.class.getClassLoader().getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            JsonObject config = JsonParser.parseReader(reader).getAsJsonObject();
            // Only the "client" list is read; Mixin also applies the "mixins" list, and "server"
            // on a dedicated server.
            for (JsonElement name : config.getAsJsonArray("client")) {
                Class<?> mixinClass = Class.forName(config.get("package").getAsString() + "." + name.getAsString());
                MIXINS.put(mixinClass, new ByteBuddy().subclass(mixinClass).make().load(mixinClass.getClassLoader()).getLoaded());
            }
        }
    }

    public static <R> R run(Object target, String method, Object[] args, Supplier<R> body) {
        inject(target, method, "HEAD", args, null);
        R result = body.get();
        inject(target, method, "RETURN", args, result);
        return result;
    }

    private static void inject(Object target, String method, String at, Object[] args, Object result) {
        for (Class<?> mixinClass : MIXINS.keySet()) {
            if (!mixinClass.getAnnotation(Mixin.class).value().isInstance(target)) {
                continue;
            }
            for (Method handler : mixinClass.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                if (inject == null || !inject.method().equals(method) || !inject.at().value().equals(at)) {
                    continue;
                }
                Object[] handlerArgs = Arrays.copyOf(args, args.length + 1);
                handlerArgs[args.length] = handler.getParameterTypes()[args.length] == CallbackInfoReturnable.class
                    ? new CallbackInfoReturnable<>(result) : new CallbackInfo();
                try {
                    Object mixin = instance(target, mixinClass);
                    handler.setAccessible(true);
                    handler.invoke(mixin, handlerArgs);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static Object instance(Object target, Class<?> mixinClass) throws ReflectiveOperationException {
        List<Object> key = List.of(target, mixinClass);
        Object mixin = INSTANCES.get(key);
        if (mixin == null) {
            mixin = MIXINS.get(mixinClass).getDeclaredConstructor().newInstance();
            INSTANCES.put(key, mixin);
        }
        for (Field shadow : mixinClass.getDeclaredFields()) {
            if (shadow.isAnnotationPresent(Shadow.class)) {
                Field field = target.getClass().getDeclaredField(shadow.getName());
                field.setAccessible(true);
                shadow.setAccessible(true);
                // A copy: writing the shadow changes only the mixin, unlike Mixin, where it is the
                // target's own field.
                shadow.set(mixin, field.get(target));
            }
        }
        return mixin;
    }
}
