INSERT INTO narrative_template (model_id, name, description)
SELECT 'researcher-template-1', 'Researcher narrative CV', 'The default narrative CV'
WHERE NOT EXISTS (SELECT 1 FROM narrative_template WHERE model_id = 'researcher-template-1');

INSERT INTO skill_category (name, description)
SELECT v.name, v.description FROM (VALUES
    ('Research methods', 'Designing research'),
    ('Data and software', 'Research data and code'),
    ('Communication', 'Sharing research')) AS v(name, description)
WHERE NOT EXISTS (SELECT 1 FROM skill_category c WHERE c.name = v.name);

INSERT INTO skill (category_id, name)
SELECT c.id, v.name FROM (VALUES
    ('Research methods', 'Statistics'),
    ('Data and software', 'Data management'),
    ('Data and software', 'Programming'),
    ('Communication', 'Scientific writing')) AS v(category, name)
JOIN skill_category c ON c.name = v.category
WHERE NOT EXISTS (SELECT 1 FROM skill s WHERE s.name = v.name);
