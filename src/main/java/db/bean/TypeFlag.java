/*
 * Renaming a constant would orphan rows stored under its old name.
 */
package db.bean;

/**
 * 已读标记的内容类型，name()存于read_flag.type
 */
public enum TypeFlag {
	comment
}
