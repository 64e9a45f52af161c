/*
 * Process-wide store for exchange settings and order contact details, built on HDSPUtil
 * preferences. The current type selects which UnitPoJo in an in-memory map supplies the unit and
 * unit icon. Reads fall back to preferences when that entry has no value, and writes update both
 * the map entry and preferences. The order name, phone and addresses are AES-encrypted before
 * saving and decrypted when read. destroy clears the singleton, so the next getInstance starts
 * with an empty map.
 */
package com.yd.task.exchange.mall.helper;

import android.text.TextUtils;

import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.util.AESUtils;
import com.yd.base.util.HDSPUtil;
import com.yd.task.exchange.mall.pojo.UnitPoJo;

import java.util.HashMap;
import java.util.Map;

public class ExchangeDataStorage extends HDBaseDataStorage {

    private static final String AES_KEY = "YOUR_AES_KEY_16B";
    private static final String AES_IV = "YOUR_AES_IV_16BY";

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both saw null from each creating one.
     */
    public static ExchangeDataStorage getInstance() {
        if (instance == null) {
            synchronized (ExchangeDataStorage.class) {
                if (instance == null) {
                    instance = new ExchangeDataStorage();
                }
            }
        }
        return instance;
    }

    private static ExchangeDataStorage instance;

    /**
     * Cached type; null until getType reads it from preferences or putType sets it.
     */
    private Integer type;
    private String unit;
    private String unitIcon;

    /**
     * Unit settings per type, held in memory only and never loaded from preferences, so after a
     * restart an entry exists only once a put call has run.
     */
    Map<Integer,UnitPoJo> unitPoJoMap = new HashMap<>();

    /**
     * Reads the type field directly rather than calling getType. Before the type is loaded or set,
     * this returns a new empty UnitPoJo. A type with no entry also gets a new one, which is not
     * added to the map here.
     */
    public UnitPoJo getUnitPoJo() {
        if(type == null){
            return new UnitPoJo();
        }else{
            if (unitPoJoMap.get(type) != null) {
                return unitPoJoMap.get(type);
            }
        }
        return new UnitPoJo();
    }

    /**
     * Stamps the pojo with the current type and stores it under that key, replacing any earlier
     * entry; getType loads the type first if needed, defaulting to 0.
     */
    public void setUnitPoJoMap(UnitPoJo unitPoJo){
        if(unitPoJoMap != null){
            unitPoJo.setType(getType());
            unitPoJoMap.put(getType(),unitPoJo);
        }
    }



    /**
     * Reads the stored type once, with 0 as the default, then keeps returning the cached value.
     */
    public int getType() {
        if(type == null){
            type = HDSPUtil.getInstance().getInt(ExchangeConstants.SP.SP_TYPE,0);
        }
        return type;
    }

    /**
     * Updates the cache and preferences together, so getUnitPoJo sees the new type straight away.
     */
    public void putType(int type) {
        this.type = type;
        HDSPUtil.getInstance().putInt(ExchangeConstants.SP.SP_TYPE,type);
    }


    /**
     * Prefers the map entry for the current type and falls back to the single SP_UNIT preference,
     * which all types share.
     */
    public String getUnit() {
        unit = getUnitPoJo().getUnit();
        if (TextUtils.isEmpty(unit)) {
            unit = HDSPUtil.getInstance().getString(ExchangeConstants.SP.SP_UNIT, "");
        }
        return unit;
    }

    /**
     * When the type has no entry, getUnitPoJo returns a fresh object and setUnitPoJoMap stores it,
     * so the first put for a type creates its entry.
     */
    public void putUnit(String unit) {
        this.unit = unit;
        setUnitPoJoMap(getUnitPoJo().setUnit(unit));
        HDSPUtil.getInstance().putString(ExchangeConstants.SP.SP_UNIT,unit);
    }

    public String getUnitIcon() {
        unitIcon = getUnitPoJo().getUnitIcon();
        if (TextUtils.isEmpty(unitIcon)) {
            unitIcon = HDSPUtil.getInstance().getString(ExchangeConstants.SP.SP_UNIT_ICON, "");
        }
        return unitIcon;
    }

    /**
     * Follows the same path as putUnit, using the icon field and SP_UNIT_ICON.
     */
    public void putUnitIcon(String unitIcon) {
        this.unitIcon = unitIcon;
        setUnitPoJoMap(getUnitPoJo().setUnitIcon(unitIcon));
        HDSPUtil.getInstance().putString(ExchangeConstants.SP.SP_UNIT_ICON,unitIcon);
    }


    /**
     * Uses a literal key rather than an SP constant, so getAddress must use exactly the same
     * string.
     */
    public void putAddress(String address){
        HDSPUtil.getInstance().putString("{hwPdPR72cA+", address);
    }

    public String getAddress(){
        return HDSPUtil.getInstance().getString("{hwPdPR72cA+");
    }

    /**
     * Each call builds a new AESUtils from the fixed key and IV. getOrderName decrypts with the
     * same pair, so changing either leaves names already saved unreadable.
     */
    public void putOrderName(String name){
        try {
            AESUtils aesUtils = new AESUtils(AES_KEY, AES_IV);
            name = aesUtils.encryptData(name);
        }catch (Exception e){
        }
        HDSPUtil.getInstance().putString(ExchangeConstants.SP.SP_ORDER_NAME, name);
    }

    /**
     * Reads the value with a default of "" and then decrypts it. If decryption throws, the stored
     * text is returned as it is, or "" when it is null or empty.
     */
    public String getOrderName(){
        String name = HDSPUtil.getInstance().getString(ExchangeConstants.SP.SP_ORDER_NAME, "");
        try {
            AESUtils aesUtils = new AESUtils(AES_KEY, AES_IV);
            name = aesUtils.decryptData(name);
        }catch (Exception e){
            return TextUtils.isEmpty(name) ? "" : name;
        }
        return name;
    }

    /**
     * Uses the same encrypt-then-store steps as putOrderName, under SP_ORDER_PHONE.
     */
    public void putOrderPhone(String phone){
        try {
            AESUtils aesUtils = new AESUtils(AES_KEY, AES_IV);
            phone = aesUtils.encryptData(phone);
        }catch (Exception e){
        }
        HDSPUtil.getInstance().putString(ExchangeConstants.SP.SP_ORDER_PHONE, phone);
    }

    /**
     * Mirrors getOrderName for the phone key, including the fallback to the stored text.
     */
    public String getOrderPhone(){
        String phone = HDSPUtil.getInstance().getString(ExchangeConstants.SP.SP_ORDER_PHONE, "");
        try {
            AESUtils aesUtils = new AESUtils(AES_KEY, AES_IV);
            phone = aesUtils.decryptData(phone);
        }catch (Exception e){
            return TextUtils.isEmpty(phone) ? "" : phone;
        }
        return phone;
    }
    /**
     * Encrypts and stores the address under SP_ORDER_ADDRESS, the same way as putOrderName.
     */
    public void putOrderAddress(String address){
        try {
            AESUtils aesUtils = new AESUtils(AES_KEY, AES_IV);
            address = aesUtils.encryptData(address);
        }catch (Exception e){
        }
        HDSPUtil.getInstance().putString(ExchangeConstants.SP.SP_ORDER_ADDRESS, address);
    }

    public String getOrderAddress(){
        String address = HDSPUtil.getInstance().getString(ExchangeConstants.SP.SP_ORDER_ADDRESS, "");
        try {
            AESUtils aesUtils = new AESUtils(AES_KEY, AES_IV);
            address = aesUtils.decryptData(address);
        }catch (Exception e){
            return TextUtils.isEmpty(address) ? "" : address;
        }
        return address;
    }

    /**
     * Same encrypt-then-store steps for the detailed address, kept under its own key apart from
     * SP_ORDER_ADDRESS.
     */
    public void putOrderDetailAddress(String address){
        try {
            AESUtils aesUtils = new AESUtils(AES_KEY, AES_IV);
            address = aesUtils.encryptData(address);
        }catch (Exception e){
        }
        HDSPUtil.getInstance().putString(ExchangeConstants.SP.SP_ORDER_DETAIL_ADDRESS, address);
    }
    public String getOrderDetailAddress(){
        String address = HDSPUtil.getInstance().getString(ExchangeConstants.SP.SP_ORDER_DETAIL_ADDRESS, "");
        try {
            AESUtils aesUtils = new AESUtils(AES_KEY, AES_IV);
            address = aesUtils.decryptData(address);
        }catch (Exception e){
            return TextUtils.isEmpty(address) ? "" : address;
        }
        return address;
    }

    /**
     * Once instance is cleared, the next getInstance builds a new object, dropping the cached type
     * and the unit map.
     */
    @Override
    public void destroy() {
        instance = null;
        super.destroy();
    }
}
