/*
 * Static helpers with no shared state. They build strings with StringBuilder or concatenation,
 * convert dp values to pixels through the view helper using display metrics from a view, a context
 * or the app resources, and build Bundles, maps and request parameters. Many methods first run
 * Kotlin null checks: a value is passed with a name that only labels the error, and the check
 * throws when that value is null. Other methods write SharedPreferences, frame a length-delimited
 * protobuf field inside a byte stream, apply a Flowable transformer, or fetch the ViewModel store
 * and factory from a fragment's host activity. Only the framing method calls another method here,
 * the varint writer.
 */
package app.util.text;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import android.util.Log;
import com.google.gson.Gson;
import com.torlanix.data.model.cms.model.data.CmsSpaceInfo;
import com.torlanix.graphql.api.type.CustomType;

import app.shell.AppInitializer;
import app.shell.util.CollectionUtils;
import app.core.common.DefaultFlowableTransformer;
import app.shell.config.UrlConfig;
import app.core.data.prefs.PreferenceStore;
import app.core.debug.DebugSettingItem;
import app.core.request.RequestParams;
import app.core.ui.navigation.target.NavigationTarget;
import app.ui.util.ViewHelper;
import app.base.common.tracking.LoginTracking;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty1;

import io.reactivex.Flowable;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StringHelpers {

    /**
     * The char goes through append rather than the constructor, because new StringBuilder(ch)
     * would widen the char to int and only set the capacity.
     */
    public static StringBuilder newBuilderFromChar(char ch) {
        return new StringBuilder().append(ch);
    }

    /**
     * The capacity only sizes the first buffer, and the builder grows past it as needed. A
     * negative capacity throws NegativeArraySizeException, and a null string is appended as the
     * text "null".
     */
    public static StringBuilder newBuilderWithCapacity(int capacity,
                                                         String first,
                                                         String second,
                                                         String third,
                                                         String fourth) {
        return new StringBuilder(capacity)
                .append(first)
                .append(second)
                .append(third)
                .append(fourth);
    }

    /**
     * The int is appended as decimal text, so ("id=", 42, ";") gives "id=42;".
     */
    public static StringBuilder newBuilderWithIntAndString(String prefix,
                                                           int value,
                                                           String suffix) {
        return new StringBuilder()
                .append(prefix)
                .append(value)
                .append(suffix);
    }

    public static StringBuilder newBuilderFromString(String text) {
        return new StringBuilder()
                .append(text);
    }

    /**
     * The null check applies to the first argument, and the second is used only in its error
     * message. The returned builder is always new and empty.
     */
    public static StringBuilder newEmptyBuilderChecked(String name, String input) {
        Intrinsics.checkNotNullExpressionValue(name, input);
        return new StringBuilder();
    }

    public static StringBuilder newBuilderTwoStrings(String first, String second) {
        return new StringBuilder()
                .append(first)
                .append(second);
    }

    public static StringBuilder newBuilderThreeStrings(String first, String second, String third) {
        return new StringBuilder()
                .append(first)
                .append(second)
                .append(third);
    }

    public static StringBuilder newBuilderFiveStrings(String first,
                                                      String second,
                                                      String third,
                                                      String fourth,
                                                      String fifth) {
        return new StringBuilder()
                .append(first)
                .append(second)
                .append(third)
                .append(fourth)
                .append(fifth);
    }

    /**
     * The value is appended through its toString, and a null value becomes the text "null".
     */
    public static StringBuilder newBuilderWithValue(String prefix, Object value, String suffix) {
        return new StringBuilder()
                .append(prefix)
                .append(value)
                .append(suffix);
    }

    public static StringBuilder newBuilderWithItem(String prefix, Object item, String suffix) {
        return new StringBuilder()
                .append(prefix)
                .append(item)
                .append(suffix);
    }

    /**
     * These append helpers change the caller's builder and return a snapshot of it. The builder
     * keeps its text, so a builder holding "n=" with (5, ";") returns "n=5;", and a second call
     * with (6, ";") returns "n=5;6;".
     */
    public static String appendIntAndString(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendLongAndString(StringBuilder builder, long value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendActivityAndString(StringBuilder builder, Activity activity, String suffix) {
        builder.append(activity);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * A null Boolean is appended as "null" rather than throwing.
     */
    public static String appendBooleanObjAndString(StringBuilder builder, Boolean value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendIntegerAndString(StringBuilder builder, Integer value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendTwoStrings(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String appendThreeStrings(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    /**
     * The fragment contributes its own toString output, and a null fragment gives "null".
     */
    public static String concatWithFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concatWithLong(String prefix, long value) {
        return prefix + value;
    }

    public static String concatWithInt(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static String concatWithObject(String prefix, Object value) {
        return prefix + value;
    }

    public static String concatTwoStrings(String first, String second) {
        return first + second;
    }

    public static String concatThreeStrings(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * The dp value is converted with the display metrics of this view's resources, so the result
     * follows that view's screen density.
     */
    public static int dpToPxFromView(View v, float dp) {
        return ViewHelper.dpToPx(dp, v.getResources().getDisplayMetrics());
    }

    /**
     * The configured base URL goes before the suffix and after any text already in the builder, so
     * the builder should hold only what must precede the URL.
     */
    public static String appendPrefixAndString(StringBuilder builder, String suffix) {
        builder.append(UrlConfig.getBaseUrl());
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * The text comes from the Kotlin class object for the value's runtime class, not from the
     * value itself. A null value throws at getClass before anything is appended.
     */
    public static String appendTypeName(Object value, StringBuilder builder) {
        Class<?> cls = value.getClass();
        builder.append(Reflection.getOrCreateKotlinClass(cls));
        return builder.toString();
    }

    /**
     * Only the first count arguments reach the format. With ("a","b","c"), count 2 and "%s-%s",
     * the result is "a-b". A count above the array length pads with nulls, and a negative count
     * throws.
     */
    public static String formatArgs(Object[] args, int count, String format, String name) {
        String result = String.format(format, Arrays.copyOf(args, count));
        Intrinsics.checkNotNullExpressionValue(result, name);
        return result;
    }

    /**
     * The view and its resources are each null-checked under their own label before the
     * conversion.
     */
    public static int dpToPxChecked(View v, String name1, String name2, float dp) {
        Intrinsics.checkNotNullExpressionValue(v, name1);
        Resources resources = v.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, name2);
        return ViewHelper.dpToPx(dp, resources.getDisplayMetrics());
    }

    public static String appendListAndString(StringBuilder builder, List value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendBoolAndString(StringBuilder builder, boolean value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Nothing is returned, so the caller reads the result from its own builder.
     */
    public static void appendFourStrings(StringBuilder builder,
                                           String first,
                                           String second,
                                           String third,
                                           String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    public static int dpToPxFromApp(float dp) {
        return ViewHelper.dpToPx(dp, AppInitializer.getResources().getDisplayMetrics());
    }

    /**
     * The char is appended as a character, not as its numeric code.
     */
    public static void appendStringCharString(StringBuilder builder,
                                                String first,
                                                char ch,
                                                String third) {
        builder.append(first);
        builder.append(ch);
        builder.append(third);
    }

    /**
     * The list must accept additions, because an immutable list throws on add.
     */
    public static void addItemToList(int id, String name, List list) {
        list.add(new DebugSettingItem(id, name));
    }

    /**
     * Appends one leading space, then the recycler view, its adapter, its layout manager and its
     * context, each through toString. A missing adapter or layout manager shows as "null", so this
     * also works before the view is set up.
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder builder) {
        builder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return builder.toString();
    }

    /**
     * The pattern is compiled on every call, and an invalid pattern throws. The whole input must
     * match, so "\\d+" against "12a" is false.
     */
    public static boolean regexMatches(String pattern, String input) {
        kotlin.text.Regex regex = new kotlin.text.Regex(pattern);
        return regex.matches(input);
    }

    /**
     * The first int is only the builder's capacity and is not part of the text, so (16, "v", 3,
     * "x") gives "v3x".
     */
    public static String concatIntStrIntStr(int capacity,
                                              String first,
                                              int value,
                                              String suffix2) {
        return new StringBuilder(capacity)
                .append(first)
                .append(value)
                .append(suffix2)
                .toString();
    }

    public static String concatIntSuffix(String prefix, int value) {
        return prefix + value;
    }

    /**
     * String.valueOf turns null into "null", so (null, 1) returns 5.
     */
    public static int lengthPlusInt(String text, int offset) {
        return String.valueOf(text).length() + offset;
    }

    public static int dpToPxFromResources(String name, float dp) {
        Resources resources = AppInitializer.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, name);
        return ViewHelper.dpToPx(dp, resources.getDisplayMetrics());
    }

    /**
     * In each pair the first argument is the one checked for null, and the second only names it in
     * the error. The checks run in order and stop at the first failure.
     */
    public static void assertNonNullTypes(String name1,
                                            String value1,
                                            String name2,
                                            String value2,
                                            CustomType expected,
                                            String valueStr) {
        Intrinsics.checkParameterIsNotNull(name1, value1);
        Intrinsics.checkParameterIsNotNull(name2, value2);
        Intrinsics.checkParameterIsNotNull(expected, valueStr);
    }

    /**
     * The offset is added in pixels after the dp conversion, so it is not scaled by density.
     */
    public static int dpToPxWithOffset(View v, String name1, String name2, float dp, int offset) {
        Intrinsics.checkNotNullExpressionValue(v, name1);
        Resources resources = v.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, name2);
        return offset + ViewHelper.dpToPx(dp, resources.getDisplayMetrics());
    }

    /**
     * Builds the base URL plus the suffix as in the appending helper above, then returns the login
     * tracking match of the expected text against that string.
     */
    public static boolean appendPrefixAndCheck(StringBuilder builder,
                                                 String suffix,
                                                 String name,
                                                 String expected) {
        builder.append(UrlConfig.getBaseUrl());
        builder.append(suffix);
        String result = builder.toString();
        Intrinsics.checkNotNullExpressionValue(result, name);
        return LoginTracking.isMatch(expected, result);
    }

    public static DisplayMetrics getDisplayMetricsChecked(View v, String name1, String name2) {
        Intrinsics.checkNotNullExpressionValue(v, name1);
        Resources resources = v.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, name2);
        return resources.getDisplayMetrics();
    }

    public static KProperty1 createTypedReference(Class type, String name, String afterName, int flags) {
        return Reflection.property1(new PropertyReference1Impl(type, name, afterName, flags));
    }

    /**
     * The inflater comes from the group's context, so inflated views use that context's theme.
     */
    public static LayoutInflater layoutInflaterFor(ViewGroup group, String name) {
        Intrinsics.checkNotNullParameter(group, name);
        return LayoutInflater.from(group.getContext());
    }

    /**
     * requireActivity throws when the fragment is not attached. The store belongs to the activity,
     * so ViewModels taken from it are shared by all fragments of that activity.
     */
    public static ViewModelStore getViewModelStore(Fragment fragment, String name, String message) {
        ComponentActivity requireActivity = fragment.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(requireActivity, name);
        ViewModelStore viewModelStore = requireActivity.getViewModelStore();
        Intrinsics.checkExpressionValueIsNotNull(viewModelStore, message);

        return viewModelStore;
    }

    /**
     * commit writes to disk on the calling thread. Its success flag is dropped, so a failed write
     * is not reported.
     */
    public static void putBooleanPref(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();

    }

    /**
     * The parcel is recycled after the binder is read, so the caller must not touch it afterwards.
     */
    public static IObjectWrapper readBinderWrapper(Parcel parcel) {
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return asInterface;
    }

    /**
     * Everything written from start onward becomes the body of one length-delimited protobuf
     * field. The stream is rebuilt as the prefix, the tag (fieldNumber << 3 | wireType), the body
     * length and then the body. Field 2 with wire type 2 gives tag byte 18, and a 300-byte body
     * gets the length bytes 0xAC 0x02. The reset runs before the prefix is written back, so a
     * start beyond the stream's size throws and leaves the stream empty.
     */
    public static void writeTagWithLength(ByteArrayOutputStream writer, int start, int fieldNumber, int wireType) {
        byte[] written = writer.toByteArray();
        writer.reset();
        writer.write(written, 0, start);
        writeVarint32(writer, fieldNumber << 3 | wireType);
        writeVarint32(writer, written.length - start);
        writer.write(written, start, written.length - start);
    }

    /** Writes {@code value} as a protobuf varint: seven bits a byte, low bits first, the top bit set on all but the last. */
    private static void writeVarint32(ByteArrayOutputStream writer, int value) {
        // The logical shift makes a negative value end after five bytes: -1 writes 0xFF four
        // times, then 0x0F.
        while ((value & ~0x7F) != 0) {
            writer.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writer.write(value);
    }

    /**
     * Java works left to right, so base * numerator is formed before the division, which keeps
     * precision. With 7, 3, 2 this gives 21 / 2 = 10 rather than 7. A zero denominator throws
     * ArithmeticException, and a large product can overflow int.
     */
    public static int scaleIntRatio(int base,int numerator,int denominator,int scaledDp) {
        return scaledDp + base * numerator / denominator;
    }

    /**
     * Like the store lookup, this needs an attached fragment and returns the activity's default
     * factory, not one owned by the fragment.
     */
    public static ViewModelProvider.Factory getViewModelFactory(Fragment fragment, String name, String param) {
        ComponentActivity requireActivity = fragment.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(requireActivity, name);
        ViewModelProvider.Factory factory = requireActivity.getDefaultViewModelProviderFactory();
        Intrinsics.checkExpressionValueIsNotNull(factory, param);

        return factory;
    }

    /**
     * parseColor throws IllegalArgumentException for text it cannot read, such as an empty or
     * malformed value. "#FF0000" paints the view red.
     */
    public static void applyBackgroundColor(CmsSpaceInfo spaceInfo,View decorView) {
        decorView.setBackgroundColor(Color.parseColor(spaceInfo.getBackgroundColor()));
    }

    /**
     * The message is formatted from the arguments and logged at debug level under the given tag.
     * The task comes from a new completion source that is not kept, so no result is set on it
     * here.
     */
    public static com.google.android.gms.tasks.Task runTaskWithArgs(String taskRunner, String name, Object[] params) {
        Log.d(taskRunner, String.format(name, params));
        return new com.google.android.gms.tasks.TaskCompletionSource<>().getTask();
    }


    /**
     * apply commits to memory at once and writes to disk in the background, unlike commit in the
     * boolean helper, and it reports no result.
     */
    public static void putStringPref(PreferenceStore prefs, String key, String value) {
        SharedPreferences sharedPreferences = prefs.getPreferences();
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, value);
        edit.apply();
    }

    public static RequestParams.Builder createRequestBuilder(RequestParams request,String key ,String keyValue,String valueKey,String value) {
        // The builder is an inner instance tied to this request object.
        RequestParams.Builder builder=request.new Builder();
        builder.put(key, keyValue);
        builder.put(valueKey, value);
        return builder;
    }
    /**
     * A null Integer throws when it is unboxed.
     */
    public static int scaleIntegerRatio(Integer base,int numerator,int denominator) {
        return base * numerator / denominator ;
    }

    public static NavigationTarget createArgsInstance(Class clazz) {
        // The target is created with a new, empty Bundle, so it starts with no arguments.
        return  CollectionUtils.create(clazz, new Bundle());
    }

    /**
     * compose applies the transformer and returns a new Flowable. The Flowable passed in is left
     * unchanged.
     */
    public static Flowable applyFlowableTransform(Flowable flowable) {
        return flowable.compose(new DefaultFlowableTransformer());
    }

    /**
     * Tests a single bit: offset 3 with key 10 (binary 1010) masks with 8 and returns true. Java
     * uses only the low five bits of the shift, so offset 32 tests bit 0.
     */
    public static boolean getBooleanChecked(int flagOffset, int key,String str) {
        Boolean val = (key & (1 << flagOffset)) != 0;
        Intrinsics.checkNotNullExpressionValue(val, str);
        return val;
    }

    /**
     * The arithmetic matches scaleIntRatio above, but base is an Integer, which throws on null
     * when unboxed.
     */
    public static int scaleIntegerWithOffset(Integer base,int numerator,int denominator,int scaledDp) {
        return scaledDp + base * numerator / denominator;
    }

    public static int dpToPxFromContext(Context context, String name, float dp) {
        Resources res = context.getResources();
        Intrinsics.checkNotNullExpressionValue(res, name);
        return ViewHelper.dpToPx(dp, res.getDisplayMetrics());
    }

    public static void checkNonNullStrings(String name, String keyWorkLink, String valueName, String value, String invoiceName, String invoiceInfo) {
        Intrinsics.checkNotNullParameter(name, keyWorkLink);
        Intrinsics.checkNotNullParameter(valueName, value);
        Intrinsics.checkNotNullParameter(invoiceName, invoiceInfo);
    }

    public static Flowable applyFlowableTransformChecked(Flowable flowable, String name) {
        Flowable transform = flowable.compose(new DefaultFlowableTransformer());
        Intrinsics.checkNotNullExpressionValue(transform, name);
        return transform;

    }

    /**
     * The class loader is set first so that any custom Parcelable values are unparceled with that
     * class's loader when containsKey reads the bundle.
     */
    public static boolean bundleContainsKey(Bundle bundle, String name, Class clazz, String clazzName) {
        Intrinsics.checkNotNullParameter(bundle, name);
        bundle.setClassLoader(clazz.getClassLoader());
        return bundle.containsKey(clazzName);

    }

    /**
     * The first int is only capacity and is left out of the text, while the second int is
     * appended, so (8, "p", 5) returns "p5".
     */
    public static String concatIntStringInt(int base, String name, int text) {
        return   new StringBuilder(base)
                .append(name)
                .append(text)
                .toString();
    }

    /**
     * Only the input list is null-checked, and its elements are not copied into the new list.
     */
    public static ArrayList emptyArrayListChecked(List list, String name) {
        Intrinsics.checkNotNullParameter(list, name);
        return new ArrayList();

    }

    public static String concatIntThreeStrings(int identifier,
                                                 String id,
                                                 String path,
                                                 String filename) {

        return  new StringBuilder(identifier)
                .append(id)
                .append(path)
                .append(filename)
                .toString();
    }

    /**
     * Converts an object into another type by writing JSON with one Gson and reading it back with
     * the other. A null source becomes "null", which reads back as null and fails the check.
     */
    public static Object convertViaJson(Gson config, Object configured, Gson patch, Class responseType, String responseTypeName) {
        String gson = config.toJson(configured);
        Object object3 = patch.fromJson(gson, responseType);
        Intrinsics.checkNotNullExpressionValue(object3, responseTypeName);
        return object3;

    }

    /**
     * The pair and the label are both set on the builder before build is called.
     */
    public static HashMap buildHashMap(RequestParams.Builder builderAction, String name, String labelFilter, String yAxisName) {
        builderAction.put(name, labelFilter);
        builderAction.setLabel(yAxisName);
        return builderAction.build();
    }

    /**
     * The first int only sets capacity, and the later ints are appended as decimal text.
     */
    public static String concatFiveParts(int base, String name, int text2, String savedIds, int text4) {
        return  new StringBuilder(base)
                .append(name)
                .append(text2)
                .append(savedIds)
                .append(text4)
                .toString();
    }

    /**
     * The first map is copied and the second laid over it, so on a shared key the second wins:
     * {a=1,b=2} with {b=3} gives {a=1,b=3}. Neither input is modified.
     */
    public static HashMap mergeTypes(Map delegateType, Map surrogateType) {
        HashMap builder = new HashMap(delegateType);
        builder.putAll(surrogateType);
        return builder;
    }

    /**
     * Maps a value linearly: (5 - 2) * 3 + 1 = 10.
     */
    public static float scaleAndOffset(float value, float origin, float scale, float offset) {
        return (value - origin) * scale + offset;
    }

    public static Bundle bundleWithInt(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    public static Bundle bundleWithString(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * Equal keys make the second value replace the first.
     */
    public static Bundle bundleWithTwoStrings(String firstKey, String firstValue, String secondKey, String secondValue) {
        Bundle bundle = new Bundle();
        bundle.putString(firstKey, firstValue);
        bundle.putString(secondKey, secondValue);
        return bundle;
    }

    public static Bundle bundleWithBoolean(String key, boolean value) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(key, value);
        return bundle;
    }
}
