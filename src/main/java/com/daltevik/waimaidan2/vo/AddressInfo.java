/*
 * Holds one address record in public fields with getters and setters, and gives it value equality
 * over all five fields. equals compares address, id, isdefault, phone and uid in that order and
 * stops at the first mismatch. hashCode mixes the same five fields, so equal objects hash alike.
 * The fields are mutable, so changing one while the object sits in a hash set or map changes its
 * hash.
 */
package com.daltevik.waimaidan2.vo;

public class AddressInfo {
    public String id;
    public String uid;
    public String phone;
    public String address;
    public int isdefault;

    public AddressInfo() {
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // result starts true and each check can only clear it; a later check runs only while it is
        // still true.
        boolean result = true;

        if (this != obj) {
            if (obj == null) {
                result = false;
            } else {
                // The classes must match exactly, not by instanceof, so a subclass instance never
                // equals a plain AddressInfo.
                if (this.getClass() != obj.getClass()) {
                    result = false;
                } else {
                    AddressInfo other = (AddressInfo) obj;
                    // This is a null-safe comparison: two nulls match, but a null and a non-null
                    // value do not.
                    if (this.address == null) {
                        if (other.address != null) {
                            result = false;
                        }
                    } else {
                        if (!this.address.equals(other.address)) {
                            result = false;
                        }
                    }

                    if (result) {
                        if (this.id == null) {
                            if (other.id != null) {
                                result = false;
                            }
                        } else {
                            if (!this.id.equals(other.id)) {
                                result = false;
                            }
                        }
                    }

                    if (result) {
                        // isdefault is an int and is compared by value before phone is checked.
                        if (this.isdefault != other.isdefault) {
                            result = false;
                        } else {
                            if (this.phone == null) {
                                if (other.phone != null) {
                                    result = false;
                                }
                            } else {
                                if (!this.phone.equals(other.phone)) {
                                    result = false;
                                }
                            }
                        }
                    }

                    if (result) {
                        if (this.uid == null) {
                            if (other.uid != null) {
                                result = false;
                            }
                        } else {
                            if (!this.uid.equals(other.uid)) {
                                result = false;
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    public String getAddress() {
        return address;
    }

    public String getId() {
        return id;
    }

    public int getIsdefault() {
        return isdefault;
    }

    public String getPhone() {
        return phone;
    }

    public String getUid() {
        return uid;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each step computes 31 * result plus the field's hash, with null counted as 0. With every
        // string null and isdefault set to 1, the steps give 31, 961, 29792, 923552 and 28630112.
        result = prime * result + (this.address == null ? 0 : this.address.hashCode());
        result = prime * result + (this.id == null ? 0 : this.id.hashCode());
        result = prime * result + this.isdefault;
        result = prime * result + (this.phone == null ? 0 : this.phone.hashCode());
        result = prime * result + (this.uid == null ? 0 : this.uid.hashCode());
        return result;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "AddressInfo [id=" + this.id + ", uid=" + this.uid + ", phone=" + this.phone + ", address="
                + this.address + ", isdefault=" + this.isdefault + "]";
    }

}
